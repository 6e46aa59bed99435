/*
 * Runnable that clears the mirroring flags and notifies the listener with the id before it drops
 * the current session.
 */
package unnamed

/**
 ************************ STOP *********************
 */
class StopTask(val id: Int): Runnable {
    override fun run() {
        CastSourceState.mirroring = false
        CastSourceState.starting = false
        CastSourceState.listener?.onStop(id)
        CastSourceState.currentSession = null
    }

}
