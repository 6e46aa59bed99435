/*
 * Runs coroutine blocks on its own ThreadPoolExecutor and sends any block that pool rejects to
 * Dispatchers.IO. Pool sizes default to SchedulerDefaults values, and the idle keep-alive always
 * comes from there. Worker threads are named after schedulerName, or after the class's simple name
 * when it is null. After close the pool rejects new work, so later blocks run on IO.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi

open class DefaultDispatcher(
    corePoolSize: Int = SchedulerDefaults.CORE_POOL_SIZE,
    maxPoolSize: Int = SchedulerDefaults.MAX_POOL_SIZE,
    schedulerName: String? = "DefaultDispatcher"
) : ExecutorCoroutineDispatcher() {
    val corePoolSize = corePoolSize
    val maxPoolSize = maxPoolSize
    val idleWorkerKeepAliveNs = SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS
    val schedulerName = schedulerName

    /**
     * With an unbounded LinkedBlockingQueue, extra blocks wait in the queue instead of starting
     * threads beyond corePoolSize. A corePoolSize above maxPoolSize makes this constructor throw.
     */
    var scheduler: ThreadPoolExecutor = ThreadPoolExecutor(
            corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS, LinkedBlockingQueue()
    ) { Thread(it, schedulerName ?: javaClass.simpleName) }

    override val executor: Executor get() = scheduler

    override fun close() = scheduler.shutdown()

    /**
     * A rejected block is not dropped; it goes to Dispatchers.IO instead.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.execute(block)
        } catch (e: RejectedExecutionException) {
            // the scheduler refused the task, run it on Dispatchers.IO
            Dispatchers.IO.dispatch(context, block)
        }
    }

    /**
     * Same fallback rule as dispatch, but the fallback's own dispatchYield is used.
     */
    @OptIn(InternalCoroutinesApi::class)
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.execute(block)
        } catch (e: RejectedExecutionException) {
            Dispatchers.IO.dispatchYield(context, block)
        }
    }
}
