package unnamed

interface CancelListener {
    /**
     * Called when the job is cancelled; does nothing unless overridden.
     */
    fun onCancel(cause: Throwable?) {}
}
