/*
 * Holds a volatile long that starts at 1 and is changed atomically through numberUpdater, which
 * finds the field by its name.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class SequenceCounter {
    companion object {
        @JvmField
        val numberUpdater: AtomicLongFieldUpdater<SequenceCounter> =
            AtomicLongFieldUpdater.newUpdater(SequenceCounter::class.java, "number")
    }

    @Volatile
    private var number = 1L // updated by name through numberUpdater
}
