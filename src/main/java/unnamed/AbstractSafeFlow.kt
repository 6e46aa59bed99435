package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

abstract class AbstractSafeFlow<T> : Flow<T> {
    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector: SafeCollector<T> = SafeCollector(collector, coroutineContext)
        try {
            // Subclasses emit through the wrapper; release in finally runs even if collection
            // throws or is cancelled.
            collectImpl(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun collectImpl(collector: FlowCollector<T>)
}
