package unnamed

/**
 * Resuming after a wait is left entirely to each implementation.
 */
interface Delay {
    /**
     * Schedules resume of a given [continuation] of this scheduled coroutine after a specified time [timeMillis].
     */
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation2<Unit?>)

}
