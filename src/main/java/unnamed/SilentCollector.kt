package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops every emitted value.
 */
class SilentCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
