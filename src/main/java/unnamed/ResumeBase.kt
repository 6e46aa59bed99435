package unnamed

/**
 * Handler attached to [job], invoked with the cause when the job completes.
 */
abstract class ResumeBase<J>(@JvmField val job: J) : (Throwable?) -> Unit
