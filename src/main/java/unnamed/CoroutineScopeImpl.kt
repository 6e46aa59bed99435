/*
 * Minimal CoroutineScope exposing the given context unchanged and printing it in toString.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class CoroutineScopeImpl(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext = context

    override fun toString(): String {
        return "CoroutineScope(coroutineContext=$coroutineContext)"
    }
}
