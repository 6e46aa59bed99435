/*
 * Combines coroutine context elements the way context addition does. It builds them with the
 * library-internal CombinedContext, which the file-level suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.ContinuationInterceptor

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Folds one element into a context, keeping the interceptor last
object ContextCombiner : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(
        accumulated: CoroutineContext,
        element: CoroutineContext.Element
    ): CoroutineContext {
        // Removing the element's key first means an element that is already present is replaced,
        // not duplicated.
        val c = accumulated.minusKey(element.key)
        if (c === EmptyCoroutineContext) return element

        val interceptor = c[ContinuationInterceptor]
        return if (interceptor === null) {
            CombinedContext(c, element)
        } else {
            val left = c.minusKey(ContinuationInterceptor)
            if (left === EmptyCoroutineContext) {
                CombinedContext(element, interceptor)
            } else {
                CombinedContext(CombinedContext(left, element), interceptor)
            }
        }
    }
}
