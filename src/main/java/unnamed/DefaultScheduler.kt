/*
 * A singleton default dispatcher that also offers an IO view with limited parallelism, and that
 * throws if asked to close.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

object DefaultScheduler : DefaultDispatcher() {
    /**
     * Parallelism comes from the system property when it parses as an integer. Otherwise it is the
     * CPU count raised to at least 64, so 8 cores give 64.
     */
    val ioScheduler: CoroutineDispatcher = limitedParallelism(
        System.getProperty("kotlinx.coroutines.io.parallelism")?.toIntOrNull() ?: ThreadPoolConfig.CPU_COUNT.coerceAtLeast(64)
    )

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"
}
