package unnamed

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext2,
    buffer: ChannelBuffer<E>
) : DelegatingChannel<E>(parentContext, buffer, true), ChannelView<E>, ChannelPolicy {
    override val channel: l61<E> get() = this

    override fun onClose(e: Throwable?, handled: Boolean) {
        // The context handler gets the exception only when closing fails and nothing handled it.
        if (buffer.close(e) || handled) return
        CommonUtils.handleException(context, e)
    }

    /**
     * Normal completion closes the buffer without a cause.
     */
    override fun onReceive(value: Unit) { buffer.close(null) }

    override fun isActive(): Boolean = super.isActive()
}
