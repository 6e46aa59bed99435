/*
 * Flow collector whose emit ignores each value and returns immediately.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SkippingCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
