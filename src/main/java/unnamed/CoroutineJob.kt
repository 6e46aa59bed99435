/*
 * Declares a job that sits in a coroutine context under the companion Key, with start, cancel,
 * completion handlers and child attachment.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A cancellable background job with a completion life cycle.
 */
public interface CoroutineJob : CoroutineContext.Element {

    public val isActive: Boolean

    public fun start(): Boolean

    public fun cancel(cause: CancellationException?)

    public fun getCancellationException(): CancellationException

    /**
     * The returned DisposableHandle lets the caller unregister handler; onCancelling and
     * invokeImmediately choose when it runs, as implementations define.
     */
    public fun invokeOnCompletion(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: (Throwable?) -> Unit
    ): DisposableHandle

    public fun attachChild(child: ChildJob): ChildCancelHandler

    public companion object Key : CoroutineContext.Key<CoroutineJob> {
        init {
            // Loads CoroutineExceptionHandler together with this key.
            CoroutineExceptionHandler.Key
        }
    }
}
