/*
 * Outcome of a connect: success, or an error given as a WifiPeapConnErr.
 */
package unnamed

import com.bytedance.topgo.utils.wifi.WifiPeapConnErr

interface WifiConnectCallback {
    fun onConnectSuccess()
    fun onConnectError(connectionError: WifiPeapConnErr)
}
