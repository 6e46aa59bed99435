package unnamed

import kotlin.coroutines.Continuation

/**
 * Holds FlowCollector's emit as an unchecked three-argument function: collector, value and
 * continuation.
 */
object EmitFunctionHolder {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val emitFunction =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
