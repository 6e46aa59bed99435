package unnamed

class AwaitCancelHandler(val call: qq1) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Cancels the call on every invocation, whether or not a cause is given.
        call.cancel()
    }
}
