package unnamed

/**
 * Channel with both sides over the queue of SendChannelBase.
 */
abstract class ChannelBase<E> : SendChannelBase<E>() {
    abstract fun isBufferAlwaysEmpty(): Boolean

    abstract fun isBufferEmpty(): Boolean
}
