package unnamed

/**
 * Cancels the call whenever invoked; the throwable itself is ignored.
 */
private class CancelOnThrowable(private val call: Call2) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        call.cancel()
    }
}
