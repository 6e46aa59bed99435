/*
 * Defines a coroutine context element stored under its companion Key. Every instance equals every
 * other, hashes to 0 and prints the same fixed text.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineName protected constructor() : AbstractCoroutineContextElement(Key) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is CoroutineName && null == null)
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "CoroutineName(null)"
    }

    companion object Key : CoroutineContext.Key<CoroutineName>
}
