/*
 * Thread pool limits derived from the CPU count.
 */
package unnamed

import java.util.concurrent.TimeUnit

/**
 * Default sizes of DefaultDispatcher's thread pool.
 */
object SchedulerDefaults {
    @JvmField
    val CORE_POOL_SIZE = ThreadPoolConfig.CPU_COUNT.coerceAtLeast(2)

    /**
     * Example: 4 CPUs give a core of 4 and a maximum of 512; 1 CPU gives 2 and 128.
     */
    @JvmField
    val MAX_POOL_SIZE = (ThreadPoolConfig.CPU_COUNT * 128).coerceAtLeast(CORE_POOL_SIZE)

    @JvmField
    val IDLE_WORKER_KEEP_ALIVE_NS = TimeUnit.SECONDS.toNanos(60)
}
