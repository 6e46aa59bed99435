package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Completes at once without emitting.
 */
class NoValueFlow : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {}
}
