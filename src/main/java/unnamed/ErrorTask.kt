/*
 * Runnable that reports a cast error. When mirroring or starting, it clears the session, marks the
 * state disconnected, disconnects and forgets the connected service, then notifies the listener.
 */
package unnamed

import com.byted.cast.common.source.ServiceInfo

/**
 ************************ ERROR *********************
 */
class ErrorTask(val info: ServiceInfo?, val errCode: Int, val errMsg: String?): Runnable {
    override fun run() {
        if (CastSourceState.mirroring || CastSourceState.starting) {
            CastSourceState.currentSession = null
            CastSourceState.connected = false
            val service = CastSourceState.connectedService
            if (service != null) {
                CastSourceState.source?.impl?.disConnect(service)
                CastSourceState.connectedService = null
            }
            // The listener hears the error only if a session was active or starting.
            CastSourceState.listener?.onError(info, errCode, errMsg)
        }
        // These run either way, so the state always ends idle.
        CastSourceState.starting = false
        CastSourceState.mirroring = false
    }

}
