package unnamed

/**
 * Adapts a lambda to Callback2 and passes the argument through unchanged.
 */
class FunctionCallback(val callback: (Any?) -> Unit) : Callback2<Any?> {
    override fun onCallback(p0: Any?) {
        callback.invoke(p0)
    }
}
