package unnamed

import kotlinx.coroutines.flow.FlowCollector

class EmptyResultListenerB : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
