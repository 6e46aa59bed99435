package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel

/**
 * A coroutine that is also a channel: every channel operation goes to [buffer].
 */
abstract class DelegatingChannel<E>(
    parentContext: CoroutineContext,
    @JvmField val buffer: Channel<E>,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, active), Channel<E> by buffer {

    /** Cancels the buffer and the coroutine together. */
    override fun cancel(cause: CancellationException?) {
        buffer.cancel(cause)
        super<AbstractCoroutine>.cancel(cause)
    }
}
