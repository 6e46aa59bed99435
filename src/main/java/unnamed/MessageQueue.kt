package unnamed

/**
 * Adds no members; it only limits ReceiveChannel to non-null elements.
 */
interface MessageQueue<out E : Any> : ReceiveChannel<E>
