package unnamed

object SemaphoreConfig {

    const val INITIAL_VALUE = 0

    init {
        CommonUtils.l3("kotlinx.coroutines.semaphore.maxSpinCycles", 100)
        CommonUtils.l3("kotlinx.coroutines.semaphore.segmentSize", 16)
    }
}
