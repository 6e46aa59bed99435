package unnamed

/**
 * Completes at once without emitting.
 */
class InertFlow : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<in Any?>) {}
}
