package unnamed

internal abstract class AbstractSendNode<E> : FunctionBase(),
    SendChannelNode<E> {
    /**
     * By default this reports offer success without checking anything.
     */
    override fun tryResumeSend(): Any? = OFFER_SUCCESS
    abstract fun completeResumeSend(response: ClosedChannelResult<*>)
}
