package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

abstract class AbstractSafeFlow<T> : Flow<T> {
    public final override suspend fun collect(collector: FlowCollector<T>) {
        // Subclasses emit through the safe collector of flow {}, which is released even if
        // collection throws or is cancelled.
        flow { collectImpl(this) }.collect(collector)
    }

    abstract suspend fun collectImpl(collector: FlowCollector<T>)
}
