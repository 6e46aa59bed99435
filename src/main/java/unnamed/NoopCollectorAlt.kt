package unnamed

import kotlinx.coroutines.flow.FlowCollector

class NoopCollectorAlt : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
