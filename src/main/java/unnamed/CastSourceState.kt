/*
 * Keeps the casting session state in a process-wide object so that it outlives each
 * CastSourceActivity. serverListener turns the SDK's connect and disconnect events into a single
 * reply to the pending connect callback.
 */
package unnamed

import com.byted.cast.common.source.IServerListener
import com.byted.cast.common.source.ServiceInfo

/** The casting state kept across CastSourceActivity instances: the source, the receiver, the session. */
object CastSourceState {
    var source: CastSource? = null
    var listener: Listener? = null
    var serviceInfo: ServiceInfo? = null
    var castCode: String? = null
    var parsing = false
    var mirroring = false
    var starting = false
    var mirrorRequested = false
    var startTime = 0L
    var currentSession: Any? = null
    var connected = false
    var connectedService: ServiceInfo? = null
    var connectRequested = false
    var connectCallback: ValueCallback<Any?>? = null
    var pinErrorListener: ValueCallback<Boolean>? = null

    /** A connect result answers the pending connectDevice once. */
    val serverListener = object : IServerListener {
        override fun onConnect(info: ServiceInfo?, code: Int) {
            connected = true
            connectedService = info
            answerConnect(true)
        }

        override fun onDisconnect(info: ServiceInfo?, code: Int, extra: Int) {
            connected = false
            answerConnect(false)
        }
    }

    /**
     * The reply is posted to the main thread, and connectRequested is cleared before the callback
     * runs. Only the first connect or disconnect after a request answers it; later events only
     * update connected.
     */
    private fun answerConnect(result: Boolean) {
        MainHandler.handler.post {
            if (connectRequested) {
                connectRequested = false
                connectCallback?.onCallback(result)
            }
        }
    }

    /**
     * Passes the casting SDK's log calls to CommonUtils at the matching level.
     */
    object CastLogger : com.byted.cast.common.CastLogger {
        override fun d(tag: String, msg: String) = CommonUtils.logDebug(tag, msg)
        override fun i(tag: String, msg: String) = CommonUtils.logInfo(tag, msg)
        override fun e(tag: String, msg: String) = CommonUtils.logError(tag, msg)
    }

    /**
     * Callbacks for casting errors, starts and stops, held in listener.
     */
    interface Listener {
        fun onError(info: ServiceInfo?, status: Int?, message: String?)
        fun onStart(msg: Int)
        fun onStop(msg: Int)
    }
}
