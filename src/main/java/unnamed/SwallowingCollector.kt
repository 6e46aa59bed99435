package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops every emitted value.
 */
class SwallowingCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
