/*
 * Exposes a coroutine context, which AbstractCoroutine supplies as its own context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineContextHolder {

    public val coroutineContext: CoroutineContext
}
