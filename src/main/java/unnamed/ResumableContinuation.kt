package unnamed

import kotlin.coroutines.Continuation

open class ResumableContinuation<in T>(
    context: CoroutineContext2,
    @JvmField val continuation: Continuation<T>
) : r21<T>(context, true), CoroutineMarker {

    /**
     * Always cancellable, and final so subclasses cannot change that.
     */
    final override val isCancellable get() = true

    override fun afterResume(state: Any?) =
        continuation.resumeWith(CommonUtils.stateToResult(state, continuation))

    /**
     * Unlike afterResume, this resumes through the intercepted continuation, so the resume goes
     * via its dispatcher.
     */
    override fun onResumedCancellable(state: Any?) =
        CoroutineSentinels.resumeCancellable(CommonUtils.interceptContinuation(continuation), CommonUtils.stateToResult(state, continuation))
}
