/*
 * Continuation-like contract whose resume takes an untyped result alongside a coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface UntypedContinuation<in T> {
    public val context: CoroutineContext

    public fun resumeWith(result: Any?)
}
