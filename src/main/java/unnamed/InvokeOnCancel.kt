package unnamed

/**
 * Adapts a function into a CancelHandler. onCancel and invoke both pass the possibly null cause to
 * it, and toString shows the function's class and this object's identity hash.
 */
class InvokeOnCancel(val handler: Function1<Throwable?, Unit?>) : CancelHandler() {
    override fun onCancel(e: Throwable?) {
        handler.invoke(e)
    }

    override fun invoke(e: Throwable?) {
        handler.invoke(e)
    }

    override fun toString(): String {
        return StringBuilder("InvokeOnCancel[").append(handler.javaClass.simpleName).append('@')
            .append(Integer.toHexString(System.identityHashCode(this))).append(']').toString()
    }
}
