package unnamed

class NonFatalErrorHandler(child: CoroutineJob) : ParentChainJob(child) {
    override fun shouldRetry(cause: Throwable): Boolean {
        return false
    }
}
