/*
 * Channel without a buffer: its buffer reads as always empty and always full.
 */
package unnamed

open class UnbufferedChannel<E> : ChannelBase<E>() {

    final override fun isBufferAlwaysEmpty(): Boolean = true

    final override fun isBufferEmpty(): Boolean = true

    final override fun isBufferAlwaysFull(): Boolean = true

    final override fun isBufferFull(): Boolean = true
}
