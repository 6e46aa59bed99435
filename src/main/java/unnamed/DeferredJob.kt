package unnamed

interface DeferredJob {
    /**
     * Called when the job is cancelled; does nothing unless overridden.
     */
    fun onCancel(cause: Throwable?) {}
}
