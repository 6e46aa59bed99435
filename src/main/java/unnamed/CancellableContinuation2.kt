package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher

/**
 * tryResume and tryResumeWithException return a result rather than resuming unconditionally.
 */
interface CancellableContinuation2<in T> : Continuation<T> {
    fun tryResume(value: T, idempotent: Any?): Any?
    fun tryResumeWithException(exception: Throwable): Any?
    fun completeResume(token: Any)
    fun resumeUndispatched(dispatcher: CoroutineDispatcher, value: T)
}
