/*
 * Runnable that records the start time, marks mirroring active and no longer starting, then
 * notifies the listener with the id.
 */
package unnamed

/**
 ************************ START *********************
 */
class StartTask(private val id: Int): Runnable {
    override fun run() {
        CastSourceState.startTime = System.currentTimeMillis()
        CastSourceState.mirroring = true
        CastSourceState.starting = false
        CastSourceState.listener?.onStart(id)
    }

}
