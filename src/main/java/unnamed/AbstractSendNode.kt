/*
 * Abstract base for send-side list nodes whose tryResumeSend always returns OFFER_SUCCESS;
 * subclasses must implement completeResumeSend.
 */
package unnamed

internal abstract class AbstractSendNode<E> : LinkedListNode(),
    SendChannelNode<E> {
    override fun tryResumeSend(): Any? = OFFER_SUCCESS
    abstract fun completeResumeSend(response: ClosedChannelResult<*>)
}
