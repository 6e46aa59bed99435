package unnamed

/**
 * Sending side of a channel: waiting receivers and buffered elements are kept in [queue].
 */
abstract class SendChannelBase<E> {
    /** Head of the queue; it links to itself while the queue is empty. */
    @JvmField
    val queue: LinkedListNode = object : LinkedListNode() {}

    /** This base hands elements to no receiver: OFFER_FAILED, so a subclass buffers the element. */
    open fun offerInternal(element: E): Any = OFFER_FAILED

    abstract fun isBufferAlwaysFull(): Boolean

    abstract fun isBufferFull(): Boolean

    /** An element queued for later receivers. */
    class BufferedElement<E>(@JvmField val element: E) : LinkedListNode()
}
