package unnamed

import com.bytedance.topgo.utils.wifi.WifiPeapConnErr

class WifiPeapTimeoutTask(private val holder : WifiConnectAction) : Runnable {

    override fun run() {
        WifiManagerHelper.release(holder.helper, holder.helper.supplicantReceiver, holder.helper.context)
        if (WifiManagerHelper.isConnected(holder.helper.wifiManager, holder.helper.connectivityManager, holder.ssid)) {
            holder.helper.listener?.onConnectSuccess()
        } else {
            holder.helper.listener?.onConnectError(WifiPeapConnErr.ERR_TIMEOUT)
        }
    }
}
