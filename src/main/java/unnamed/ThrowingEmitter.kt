/*
 * Flow collector that fails on every emitted value by throwing NullPointerException.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class ThrowingEmitter : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw NullPointerException()
    }
}
