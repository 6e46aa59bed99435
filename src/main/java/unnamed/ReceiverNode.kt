package unnamed

/**
 * A receiver waiting in a channel's queue.
 */
abstract class ReceiverNode : LinkedListNode()
