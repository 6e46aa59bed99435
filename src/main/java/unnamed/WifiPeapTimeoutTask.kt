package unnamed

import com.bytedance.topgo.utils.wifi.WifiPeapConnErr

class WifiPeapTimeoutTask(private val holder : WifiConnectAction) : Runnable {

    override fun run() {
        WifiManagerHelper.release(holder.helper, holder.helper.networkReceiver, holder.helper.context)
        if (WifiManagerHelper.isConnected(holder.helper.wifiManager, holder.helper.connectivityManager, holder.ssid)) {
            holder.helper.callback?.onSuccess()
        } else {
            holder.helper.callback?.onFailure(WifiPeapConnErr.ERR_TIMEOUT)
        }
    }
}
