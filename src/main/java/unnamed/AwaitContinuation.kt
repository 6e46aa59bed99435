@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AwaitContinuation(
    val deferred: DeferredCoroutine,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumption, so await$suspendImpl continues from the
        // saved label instead of starting again.
        label = label or Integer.MIN_VALUE
        return DeferredCoroutine.`await$suspendImpl`(deferred, this)
    }
}
