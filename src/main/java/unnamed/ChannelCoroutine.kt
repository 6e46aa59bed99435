/*
 * Coroutine that serves as its own receive channel and closes its buffer when its body ends:
 * normally on success, and with the cause on failure.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.handleCoroutineException

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    buffer: Channel<E>
) : DelegatingChannel<E>(parentContext, buffer, true), ChannelView<E>, ChannelPolicy {
    override val channel: ReceiveChannel<E> get() = this

    @OptIn(InternalCoroutinesApi::class)
    override fun onFailure(e: Throwable, handled: Boolean) {
        // If the buffer was already closed and nothing handled the error, it is reported through
        // the context so it is not dropped.
        if (buffer.close(e) || handled) return
        handleCoroutineException(context, e)
    }

    override fun onSuccess(value: Unit) { buffer.close(null) }

    override val isActive: Boolean get() = super.isActive
}
