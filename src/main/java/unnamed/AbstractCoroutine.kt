/*
 * Base for a coroutine that is its own job and its own continuation. resumeWith turns a Result
 * into a completion state through makeCompleting, and when the job finishes, onCompletionResult
 * calls the onSuccess or onFailure hook that subclasses override. A subclass must call
 * initParentJob to link to the parent job found in parentContext.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

public abstract class AbstractCoroutine<in T>(
    @JvmField val parentContext: CoroutineContext,
    initParentJob: Boolean
) : JobBase(initParentJob), CoroutineJob, Continuation<T>, CoroutineContextHolder {
    /**
     * Adds this coroutine as an element on top of the parent context.
     */
    final override val context: CoroutineContext = parentContext + this

    public override val coroutineContext: CoroutineContext
        get() = context

    public override val isActive: Boolean
        get() = super.isActive

    override fun nameString(): String {
        return super.nameString()
    }

    fun initParentJob() {
        // Reads from parentContext rather than context, because context already has this coroutine
        // added to it.
        initParentJobInternal(parentContext[CoroutineJob])
    }

    final override fun onCompletionResult(result: Any?) {
        // A ThrowableState marks failure and anything else is the success value, cast unchecked to
        // T. A null success value therefore reaches onSuccess as null.
        if (result is ThrowableState)
            onFailure(result.exception!!, result.isHandled)
        else
            onSuccess(result as T)
    }

    final override fun onCancelledState() {
        onCancelled()
    }

    open fun onSuccess(value: T) {}

    open fun onFailure(exception: Throwable, handled: Boolean) {}

    open fun onCancelled() {}

    override fun cancellationExceptionMessage(): String = "${javaClass.simpleName} was cancelled"

    public open fun resumeWithValue(value: Any?) { afterResume(value) }

    final override fun resumeWith(result: Result<T>) {
        val result = makeCompleting(result.exceptionOrNull()?.let { ThrowableState(it) } ?: result.getOrNull())
        // WAITING from makeCompleting means completion has not finished yet, so no resume hook
        // runs now.
        if (result === JobBase.WAITING) return
        resumeWithValue(result)
    }

    @OptIn(InternalCoroutinesApi::class)
    final override fun handleOnCompletionException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }
}
