/*
 * Job-attached handler that passes the completion cause to handler at most once, however many
 * threads call invoke.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InvokeOnCancelling(
    job: CoroutineJob,
    @JvmField val handler: (Throwable?) -> Unit
) : JobElement<CoroutineJob>(job) {
    /**
     * Changed only through invokedUpdater, which needs this field to be volatile and named exactly
     * _invoked.
     */
    @Volatile
    private var _invoked = 0 // 0 -- not invoked yet, 1 -- invoked

    fun handleCompletion(cause: Throwable?) {
        // Only the caller that moves the flag from 0 to 1 runs the handler, and every later call
        // returns without effect; cause may be null.
        if (invokedUpdater.compareAndSet(this, 0, 1)) handler.invoke(cause)
    }

    override fun invoke(cause: Throwable?) = handleCompletion(cause)

    override fun toString(): String = "InvokeOnCancelling[${this.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}]"

    companion object {
        @JvmField
        val invokedUpdater: AtomicIntegerFieldUpdater<InvokeOnCancelling> =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
    }
}
