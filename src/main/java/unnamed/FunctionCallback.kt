package unnamed

/**
 * Adapts a lambda to ValueCallback and passes the argument through unchanged.
 */
class FunctionCallback(val callback: (Any?) -> Unit) : ValueCallback<Any?> {
    override fun onCallback(p0: Any?) {
        callback.invoke(p0)
    }
}
