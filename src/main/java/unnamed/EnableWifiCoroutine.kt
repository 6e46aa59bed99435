/*
 * Suspending action that asks the helper's WifiManager to turn Wi-Fi on off the main thread. Back
 * on the main thread, it either registers the helper's state receiver for Wi-Fi state changes or,
 * on refusal, reports false through the callback and logs an error.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import com.bytedance.topgo.utils.wifi.WifiStateReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnableWifiCoroutine(private val helper: WifiManagerHelper): suspend () -> Unit {

    override suspend operator fun invoke() {
        // setWifiEnabled returns false when the request is refused, and that result alone picks
        // the branch below.
        val enabled: Boolean =
            withContext(Dispatchers.IO) {
                helper.wifiManager.setWifiEnabled(true)
            }
        withContext(Dispatchers.Main) {
            if (enabled) {
                val context: Context = helper.context
                val receiver: WifiStateReceiver? = helper.stateReceiver
                val filter = IntentFilter("android.net.wifi.WIFI_STATE_CHANGED")
                if (receiver != null) {
                    try {
                        context.registerReceiver(receiver, filter)
                    } catch (e: Exception) {
                        // registration failures are ignored
                    }
                }
            }
            else {
                helper.callback?.onCallback(false)
                CommonUtils.logError(helper.tag, "COULDN'T ENABLE WIFI")
            }
        }
    }
}
