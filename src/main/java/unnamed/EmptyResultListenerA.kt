package unnamed

import kotlinx.coroutines.flow.FlowCollector

class EmptyResultListenerA : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
