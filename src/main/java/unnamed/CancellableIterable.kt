/*
 * Declares a receive side that can be iterated, cancelled with an optional cause, or used in a
 * select clause.
 */
package unnamed

import kotlinx.coroutines.channels.ChannelIterator

import java.util.concurrent.CancellationException

interface CancellableIterable<E> {

    operator fun iterator(): ChannelIterator<E>

    fun cancel(cause: CancellationException?)

    val onReceive: ReceiveSelectClause<E>
}
