package unnamed

/**
 * Shared callback that drops any Boolean result, null included.
 */
object NoopBooleanCallback : Callback2<Boolean> {
    override fun onCallback(value: Boolean?) {
        // The result is ignored
    }
}
