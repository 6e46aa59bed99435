package unnamed

import com.byted.cast.common.source.ServiceInfo
import com.bytedance.topgo.activity.CastSourceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Probes the mirror port with a plain TCP connect before asking the SDK to connect; if the probe
 * fails, an error dialog is shown instead.
 */
private suspend fun CastSourceActivity.tryStartMirror(serviceInfo: ServiceInfo) {
    val pingResult = withContext(Dispatchers.IO) {
        var isPing = true
        val socket = Socket()
        try {
            // Waits at most 2000 ms. A timeout or refusal throws into the catch, so the result is
            // false.
            socket.connect(
                InetSocketAddress(serviceInfo.ip, serviceInfo.portMirror),
                2000
            )
            isPing = socket.isConnected
        } catch (e: Exception) {
            CommonUtils.logError(TAG, "tryStartMirror ping failed, mServiceInfo = $serviceInfo ", e)
            isPing = false
        } finally {
            // The probe socket is closed whether or not the connect succeeded.
            socket.close()
        }
        isPing
    }
    CommonUtils.log(
        TAG,
        "tryStartMirror ping result = $pingResult, mServiceInfo = $serviceInfo"
    )
    withContext(Dispatchers.Main) {
        if (!pingResult) {
            hideLoading()
            showErrorDialog(10020012)
        } else {
            val callback = object : Callback2<Any?> {
                override fun onCallback(result: Any?) {
                    val r = result as Boolean
                    CommonUtils.log(
                        TAG,
                        "tryStartMirror connectDevice result = $r, mServiceInfo = $serviceInfo"
                    )
                    if (r) {
                        // Capture starts only on a true result; a false result is only logged.
                        ThreadUtils.handler.post(StartCaptureRunnable(this))
                    }
                }
            }
            // Connects to the service info already held by the manager
            CommonUtils.log("CastSourceManager", "connectDevice " + CastSourceManager.serviceInfo)
            // The flag and callback are set before connect is called. If castSource is null, no
            // connect happens but both stay set.
            CastSourceManager.connectRequested = true
            CastSourceManager.connectCallback = callback
            val castSource = CastSourceManager.castSource
            if (castSource != null) {
                castSource.sdk.connect(CastSourceManager.serviceInfo)
            }
        }
    }
}
