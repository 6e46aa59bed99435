package unnamed

import kotlinx.coroutines.scheduling.CoroutineScheduler
import java.util.concurrent.RejectedExecutionException

open class DefaultDispatcher(
    corePoolSize: Int = SchedulerDefaults.CORE_POOL_SIZE,
    maxPoolSize: Int = SchedulerDefaults.MAX_POOL_SIZE,
    schedulerName: String? = "DefaultDispatcher"
) : CoroutineElement() {
    val corePoolSize = corePoolSize
    val maxPoolSize = maxPoolSize
    val idleWorkerKeepAliveNs = SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS
    val schedulerName = schedulerName

    /**
     * Each dispatcher owns one scheduler, built once from the constructor values.
     */
    var scheduler: CoroutineScheduler = CoroutineScheduler(
            corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName
    )

    /**
     * A rejected block is not dropped; it goes to FallbackExecutor's queue instead.
     */
    override fun dispatch(context: CoroutineContext2, block: Runnable) {
        try {
            scheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            // the scheduler refused the task, run it on the fallback executor
            FallbackExecutor.instance.enqueue(block)
        }
    }

    /**
     * Same fallback rule as dispatch, but tailDispatch is set and the fallback's own dispatchYield
     * is used.
     */
    override fun dispatchYield(context: CoroutineContext2, block: Runnable) {
        try {
            scheduler.dispatch(block, tailDispatch = true)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.dispatchYield(context, block)
        }
    }
}
