/*
 * Runs when the PEAP connection wait ends. It first releases the helper's supplicant receiver,
 * then reports success if the SSID is connected anyway, and otherwise reports a timeout error.
 * With a null listener, nothing is reported.
 */
package unnamed

import com.bytedance.topgo.utils.wifi.WifiPeapConnErr

class WifiPeapTimeoutTask(private val action: WifiConnectAction) : Runnable {

    override fun run() {
        WifiManagerHelper.release(action.helper, action.helper.supplicantReceiver, action.helper.context)
        if (WifiManagerHelper.isConnected(action.helper.wifiManager, action.helper.connectivityManager, action.ssid)) {
            action.helper.listener?.onConnectSuccess()
        } else {
            action.helper.listener?.onConnectError(WifiPeapConnErr.ERR_TIMEOUT)
        }
    }
}
