package unnamed

/**
 * Limits ResumeBase to CoroutineJob subtypes and passes the job straight through.
 */
abstract class JobElement<J : CoroutineJob>(t: J) : ResumeBase<J>(t)
