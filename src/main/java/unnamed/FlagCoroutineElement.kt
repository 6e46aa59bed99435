/*
 * A coroutine context element that carries one mutable active flag and is looked up by its
 * companion key.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FlagCoroutineElement : AbstractCoroutineContextElement(FlagCoroutineElement) {
    companion object FlagKey : CoroutineContext.Key<FlagCoroutineElement>

    @JvmField
    var active = false
}
