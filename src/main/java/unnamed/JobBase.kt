package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle

/**
 * Base of the jobs in this package. [state] is NEW or ACTIVE until the job completes, then the final
 * value, or a ThrowableState for a failure or cancellation. Completion handlers run once, on completion.
 */
abstract class JobBase(active: Boolean) : ChildJob, CancellableJob {
    @Volatile
    @JvmField
    var state: Any? = if (active) ACTIVE else NEW

    /** Handle in the parent job, set by initParentJobInternal. */
    @JvmField
    var _parentHandle: ChildCancelHandler? = null

    /** Set by a cancellation; the job then completes with it. */
    private var cancelCause: Throwable? = null
    private val handlers = ArrayList<(Throwable?) -> Unit>()

    override val key: CoroutineContext.Key<*> get() = CoroutineJob

    override val isActive: Boolean get() = state === ACTIVE && cancelCause == null

    override val cancellationCause: CancellationException get() = getCancellationException()

    /** Whether the job ends a coroutine scope: its failures are not passed to the parent. */
    open val isCancellable: Boolean get() = false

    /** Whether a cancellation completes the job at once instead of waiting for makeCompleting. */
    open fun isScoped(): Boolean = false

    open fun isInactive(): Boolean = !isActive

    fun initParentJobInternal(parent: CoroutineJob?) {
        if (parent == null) return
        parent.start()
        _parentHandle = parent.attachChild(this)
    }

    override fun start(): Boolean = synchronized(this) {
        if (state !== NEW) return false
        state = ACTIVE
        true
    }

    override fun cancel(cause: CancellationException?) =
        cancelWith(cause ?: CancellationException(cancellationExceptionMessage()))

    private fun cancelWith(cause: Throwable) {
        synchronized(this) {
            if ((state !== NEW && state !== ACTIVE) || cancelCause != null) return
            cancelCause = cause
        }
        onCancelledState()
        if (isScoped()) makeCompleting(null)
    }

    override fun onCancelledBy(parent: CancellableJob) = cancel(parent.cancellationCause)

    /** A child failed with [cause]; a failure other than a cancellation cancels this job too. */
    open fun childCancelled(cause: Throwable): Boolean {
        if (cause !is CancellationException) cancelWith(cause)
        return true
    }

    override fun getCancellationException(): CancellationException {
        val cause = (state as? ThrowableState)?.exception ?: cancelCause
        return cause as? CancellationException
            ?: CancellationException(cancellationExceptionMessage()).also { it.initCause(cause) }
    }

    override fun invokeOnCompletion(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: (Throwable?) -> Unit
    ): DisposableHandle {
        synchronized(this) {
            if (state === NEW || state === ACTIVE) {
                handlers.add(handler)
                return object : DisposableHandle {
                    override fun dispose() { synchronized(this@JobBase) { handlers.remove(handler) } }
                }
            }
        }
        if (invokeImmediately) handler((state as? ThrowableState)?.exception)
        return NonDisposableHandle
    }

    override fun attachChild(child: ChildJob): ChildCancelHandler =
        ChildHandleNode(this, child).also { invokeOnCompletion(true, true, it) }

    /**
     * Completes the job with [proposedUpdate] (a cancelled job with its cancellation instead), runs
     * the handlers and returns the final state.
     */
    fun makeCompleting(proposedUpdate: Any?): Any? {
        val finalState: Any?
        val completed: List<(Throwable?) -> Unit>
        synchronized(this) {
            check(state === NEW || state === ACTIVE) { "Job $this is already complete" }
            finalState = cancelCause?.let { ThrowableState(it) } ?: proposedUpdate
            state = finalState
            completed = ArrayList(handlers)
            handlers.clear()
        }
        val cause = (finalState as? ThrowableState)?.exception
        if (cause != null && cause !is CancellationException &&
            !isCancellable && _parentHandle?.childCancelled(cause) != true) handleJobException(cause)
        onCompletionResult(finalState)
        for (handler in completed) {
            try { handler(cause) } catch (e: Throwable) { handleOnCompletionException(e) }
        }
        return finalState
    }

    /** A failure that no parent took; true when it was handled here. */
    open fun handleJobException(exception: Throwable): Boolean = false

    open fun onCompletionResult(result: Any?) {}

    open fun onCancelledState() {}

    open fun handleOnCompletionException(exception: Throwable) { throw exception }

    open fun afterResume(state: Any?) = onResumedCancellable(state)

    /** Called by afterResume with the final state of the completed job. */
    open fun onResumedCancellable(state: Any?) {}

    open fun cancellationExceptionMessage(): String = "Job was cancelled"

    open fun nameString(): String = javaClass.simpleName

    override fun toString(): String = "${nameString()}@${Integer.toHexString(System.identityHashCode(this))}"

    companion object {
        private val NEW = Symbol("NEW")
        private val ACTIVE = Symbol("ACTIVE")

        /** Returned by makeCompleting when completion waits for children; this base never waits. */
        @JvmField
        val WAITING = Symbol("WAITING")
    }
}
