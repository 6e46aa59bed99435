@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.selects.SelectInstance

interface ReceiveSelectClause<Q> {
    /**
     * Registers a suspending block from Q to R with the select that takes R.
     */
    fun <R> registerSelectClause(select: SelectInstance<R>, block: suspend (Q) -> R)
}
