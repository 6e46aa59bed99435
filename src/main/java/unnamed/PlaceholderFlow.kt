package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that completes at once without emitting, whatever collector is given.
 */
class PlaceholderFlow : Flow<Nothing> {
    override suspend fun collect(collector: FlowCollector<Nothing>) {}
}
