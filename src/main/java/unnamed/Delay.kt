package unnamed

import kotlinx.coroutines.CancellableContinuation

/**
 * Resuming after a wait is left entirely to each implementation.
 */
interface Delay {
    /**
     * Schedules resume of a given [continuation] of this scheduled coroutine after a specified time [timeMillis].
     */
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

}
