/*
 * Holds a zero initial value. When the object is first initialized, it reads two semaphore tuning
 * system properties with defaults 100 and 16.
 */
package unnamed

object SemaphoreConfig {

    const val INITIAL_VALUE = 0

    init {
        Integer.getInteger("kotlinx.coroutines.semaphore.maxSpinCycles", 100)
        Integer.getInteger("kotlinx.coroutines.semaphore.segmentSize", 16)
    }
}
