package unnamed

/**
 * Shared callback that drops the Boolean result.
 */
object NoopBooleanCallback : ResultCallback<Boolean> {
    override fun onResult(value: Boolean) {
        // The result is ignored
    }
}
