/*
 * Coroutine that hands its final state to a wrapped continuation: a ThrowableState resumes it with
 * the exception, and any other state resumes it with the value cast to T. afterResume resumes it
 * directly, while onResumedCancellable first passes it through its interceptor, so resumption goes
 * through that dispatcher.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

open class ResumableContinuation<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : AbstractCoroutine<T>(context, true), Marker {

    final override val isCancellable get() = true

    override fun afterResume(state: Any?) =
        continuation.resumeWith(resultOf(state))

    override fun onResumedCancellable(state: Any?) =
        continuation.intercepted().resumeWith(resultOf(state))
}

/** A ThrowableState state becomes a failure, any other state the value. */
@Suppress("UNCHECKED_CAST")
private fun <T> resultOf(state: Any?): Result<T> =
    if (state is ThrowableState) Result.failure(state.exception!!) else Result.success(state as T)
