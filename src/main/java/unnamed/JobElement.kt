package unnamed

/**
 * Limits ResumeBase to CoroutineJob subtypes and passes the job straight through.
 */
abstract class JobElement<J : CoroutineJob>(t: J) : ResumeBase<J>(t) {
    /** Called with the cause when the job is cancelled; does nothing unless overridden. */
    open fun onCancelled(cause: Throwable?) {}
}
