package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine tied to a blocking [thread].
 */
class BlockingEventLoopCoroutine<T>(
    context: CoroutineContext,
    val thread: Thread,
    val child: EventLoopBase?
) : AbstractCoroutine<T>(context, true) {

    override val isCancellable: Boolean get() = true

    override fun onResumedCancellable(state: Any?) {
        // Unpark the corresponding blocking thread.
        if (Thread.currentThread() != thread) LockSupport.unpark(thread)
    }
}
