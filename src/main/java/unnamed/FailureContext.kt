/*
 * Coroutine context element carrying an exception, retrievable from a context through its
 * companion Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Context element that carries an exception.
 */
class FailureContext(
    @JvmField
    val exception: Throwable
) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<FailureContext>

    override val key: CoroutineContext.Key<*>
        get() = Key
}
