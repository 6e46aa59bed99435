package unnamed

/**
 * Drops every emitted value.
 */
class NoOpFlowCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
