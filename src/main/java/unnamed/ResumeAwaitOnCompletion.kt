package unnamed

class ResumeAwaitOnCompletion<T>(
    jobNode: x41,
    @JvmField val continuation: CancellableContinuationHandle<T>
) : ResumeBase<x41>(jobNode) {
    override fun onCompletion(cause: Throwable?) {
        val state: Any? = node.state
        // A ThrowableState completion resumes with its exception; any other state is unwrapped and
        // resumed as the value.
        if (state is ThrowableState) {
            continuation.resumeWith(Result.failure(state.exception!!))
        } else {
            continuation.resumeWith(Result.success(JobStates.unwrapState(state) as T))
        }
    }

    override fun toString() = "ResumeAwaitOnCompletion[${continuation}]"
}
