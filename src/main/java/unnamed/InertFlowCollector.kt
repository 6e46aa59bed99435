package unnamed

/**
 * Drops every emitted value.
 */
class InertFlowCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
