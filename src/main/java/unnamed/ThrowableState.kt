/*
 * Final state wrapping a thrown exception, with a handled flag kept as an int so HANDLED_UPDATER
 * can change it atomically; isHandled treats any nonzero value as handled.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThrowableState(@JvmField val exception: Throwable?, handled: Boolean = false) {

    companion object {
        @JvmField
        val HANDLED_UPDATER: AtomicIntegerFieldUpdater<ThrowableState> =
            AtomicIntegerFieldUpdater.newUpdater(ThrowableState::class.java, "_handled")
    }

    @Volatile
    private var _handled = if (handled) 1 else 0

    val isHandled get() = _handled != 0

    override fun toString(): String = "${javaClass.simpleName}[$exception]"
}
