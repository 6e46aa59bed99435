/*
 * Discards every emitted value, so collecting with it just runs the flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class IdleCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
