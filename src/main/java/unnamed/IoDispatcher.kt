package unnamed

object IoDispatcher : DefaultDispatcher() {
    /**
     * Parallelism comes from a system property, defaulting to max(CPU count, 64): 8 cores gives
     * 64.
     */
    val ioScheduler: DispatcherBase = BoundedDispatcher(this,
        CommonUtils.systemProp("kotlinx.coroutines.io.parallelism", ThreadPoolConfig.CPU_COUNT.coerceAtLeast(64)),
        "Dispatchers.IO", 1
    )

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"
}
