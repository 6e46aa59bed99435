/*
 * Scheduled task that runs the wrapped Runnable and releases its queue afterward, even if the run
 * throws; toString shows the runnable's class, identity hash, time and queue.
 */
package unnamed

internal class RunnableTask(
    @JvmField val runnable: Runnable,
    time: Long,
    queue: Releasable
) : ScheduledTask(time, queue) {
    override fun run() {
        try {
            runnable.run()
        } finally {
            queue.release()
        }
    }

    override fun toString(): String {
        return "Task[${runnable.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(runnable))}, $time, $queue]"
    }
}
