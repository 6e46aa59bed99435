@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.selects.SelectInstance

interface ReceiveSelectClause<Q> {
    /**
     * Takes a suspending block from Q to R and a consumer of R.
     */
    fun <R> produce(consumer: SelectInstance<R>, block: suspend (Q) -> R)
}
