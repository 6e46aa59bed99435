/*
 * Discards every value emitted to it; emit returns at once.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class MutedCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
