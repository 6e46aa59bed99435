package unnamed

/**
 * Result of a channel operation that found the channel closed.
 */
interface ClosedChannelResult<E>
