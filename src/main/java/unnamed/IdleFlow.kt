/*
 * Flow whose collect returns immediately, so collectors receive no values.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class IdleFlow : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}
