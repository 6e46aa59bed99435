/*
 * Checks that a cast receiver's mirror port accepts a TCP connection, then switches to the main
 * thread. If the probe failed, it hides loading and shows an error dialog. Otherwise it asks the
 * cast source to connect, and a true result posts the capture start to the main handler. The probe
 * runs on Dispatchers.IO with a 2000 ms timeout and closes its socket in finally.
 * TryStartMirrorCoroutine wraps tryStartMirror as a (CoroutineScope, Continuation) function so it
 * can serve as a coroutine body.
 */
package unnamed

import com.byted.cast.common.source.ServiceInfo
import com.bytedance.topgo.activity.CastSourceActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

private suspend fun CastSourceActivity.tryStartMirror(serviceInfo: ServiceInfo) {
    // Any exception from connect, including a timeout, gives false. A connect that returns
    // normally leaves isConnected true.
    val pingResult = withContext(Dispatchers.IO) {
        var isPing = true
        val socket = Socket()
        try {
            socket.connect(
                InetSocketAddress(serviceInfo.ip, serviceInfo.portMirror),
                2000
            )
            isPing = socket.isConnected
        } catch (e: Exception) {
            CommonUtils.logError(tag, "tryStartMirror ping failed, mServiceInfo = $serviceInfo ", e)
            isPing = false
        } finally {
            socket.close()
        }
        isPing
    }
    CommonUtils.log(
        tag,
        "tryStartMirror ping result = $pingResult, mServiceInfo = $serviceInfo"
    )
    withContext(Dispatchers.Main) {
        if (!pingResult) {
            hideLoading()
            showErrorDialog(10020012)
        } else {
            // The result must be a non-null Boolean, because any other value makes the cast throw.
            // A false result is only logged.
            val callback = object : ValueCallback<Any?> {
                override fun onCallback(result: Any?) {
                    val connected = result as Boolean
                    CommonUtils.log(
                        tag,
                        "tryStartMirror connectDevice result = $connected, mServiceInfo = $serviceInfo"
                    )
                    if (connected) {
                        MainHandler.handler.post(StartCaptureRunnable(this@tryStartMirror))
                    }
                }
            }
            // Connects to the service info already held by the manager
            CommonUtils.log("CastSourceManager", "connectDevice " + CastSourceState.serviceInfo)
            // The request flag and callback are stored even when no source exists, in which case
            // connect is never called. The serviceInfo argument is used only for the probe and for
            // logging.
            CastSourceState.connectRequested = true
            CastSourceState.connectCallback = callback
            val castSource = CastSourceState.source
            if (castSource != null) {
                castSource.impl.connect(CastSourceState.serviceInfo)
            }
        }
    }
}

/** The coroutine body that the start button launches: tryStartMirror for the resolved receiver. */
class TryStartMirrorCoroutine(
    val activity: CastSourceActivity,
    val serviceInfo: ServiceInfo,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Runs the suspend body in the given continuation and returns either its result or the
     * suspended marker. The scope is not used.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { activity.tryStartMirror(serviceInfo) }.startCoroutineUninterceptedOrReturn(continuation)
}
