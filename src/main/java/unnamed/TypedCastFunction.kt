/*
 * Returns the given coroutine context element when it is a CoroutineDispatcher, and null for any
 * other element, such as a Job.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.internal.Lambda

object TypedCastFunction : Lambda<CoroutineDispatcher?>(1), Function1<CoroutineContext.Element, CoroutineDispatcher?> {
    override fun invoke(element: CoroutineContext.Element): CoroutineDispatcher? {
        return if (element is CoroutineDispatcher) element else null
    }
}
