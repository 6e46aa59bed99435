/*
 * Collector that discards each emitted value, so collecting into it only runs the upstream flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class NoopCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
