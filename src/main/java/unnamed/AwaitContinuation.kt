@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred

class AwaitContinuation(
    val deferred: Deferred<Any?>,
    completion: Continuation<Any?>?
) : ContinuationBase(completion) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumption; the deferred has completed by then, so
        // awaiting it again returns its value at once.
        label = label or Integer.MIN_VALUE
        return suspend { deferred.await() }.startCoroutineUninterceptedOrReturn(this)
    }
}
