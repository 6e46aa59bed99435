/*
 * Declares a coroutine context element that wraps continuations and later releases the wrapped
 * ones. It is found in a context under its nested Key object.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import kotlin.coroutines.Continuation

interface CoroutineInterceptor : CoroutineContext.Element {
    companion object {
        val defaultValue: Int = 0
    }

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    object Key : CoroutineContext.Key<CoroutineInterceptor>
}
