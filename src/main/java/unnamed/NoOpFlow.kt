/*
 * Flow whose collect returns at once without emitting any value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoOpFlow : Flow<Nothing> {
    override suspend fun collect(collector: FlowCollector<Nothing>) {}
}
