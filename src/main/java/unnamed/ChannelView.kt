/*
 * Receive channel that also holds a coroutine context and exposes its underlying channel.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel

interface ChannelView<E> : CoroutineContextHolder, ReceiveChannel<E> {
    val channel: ReceiveChannel<E>
}
