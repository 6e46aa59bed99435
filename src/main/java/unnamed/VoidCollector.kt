/*
 * Flow collector that ignores every emitted value; emit returns without effect.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class VoidCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
