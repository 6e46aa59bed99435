/*
 * A flow that completes at once, never calling its collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MutedFlow : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {}
}
