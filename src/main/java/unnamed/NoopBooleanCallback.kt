package unnamed

/**
 * Shared callback that drops any Boolean result, null included.
 */
object NoopBooleanCallback : ResultCallback<Boolean> {
    override fun onResult(value: Boolean) {
        // The result is ignored
    }
}
