package unnamed

import java.util.concurrent.locks.LockSupport

/**
 * Coroutine tied to a blocking [thread].
 */
class BlockingEventLoopCoroutine<T>(
    context: pz0,
    val thread: Thread,
    val child: g41?
) : r21<T>(context, true) {

    override fun H(): Boolean = true

    override fun k(state: Any?) {
        // Unpark the corresponding blocking thread.
        if (Thread.currentThread() != thread) LockSupport.unpark(thread)
    }
}
