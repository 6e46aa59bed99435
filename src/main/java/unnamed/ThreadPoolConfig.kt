package unnamed

object ThreadPoolConfig {
    // Number of CPUs
    @JvmField
    val CPU_COUNT = Runtime.getRuntime().availableProcessors()

}
