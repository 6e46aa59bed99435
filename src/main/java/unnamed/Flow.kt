package unnamed

/**
 * Declares one suspending collect method that takes a collector accepting T.
 */
interface Flow<T> {
    suspend fun collect(collector: FlowCollector<in T>)
}
