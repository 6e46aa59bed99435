/*
 * Holds the Wi-Fi and connectivity services, a main-thread handler and two receivers that the
 * connect flow shares. A full connect records the caller in listener first and, once saved configs
 * of that SSID are removed, stores the next step in callback. Disconnect and removeNetwork use the
 * same removal and report through WifiDisconnectCallback. release cancels pending handler work and
 * unregisters both receivers, and it tolerates receivers that were never registered.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.content.BroadcastReceiver
import com.bytedance.topgo.utils.wifi.WifiConnectionReceiver
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.utils.wifi.WifiStateReceiver
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Joins, leaves and forgets enterprise Wi-Fi networks through Android's WifiManager. A connect turns
 * Wi-Fi on when needed (EnableWifiCoroutine), adds the network (WifiConnectAction) and waits for the
 * supplicant (WifiConnectionReceiver) or the timeout (WifiPeapTimeoutTask).
 */
class WifiManagerHelper(val context: Context, private val scope: CoroutineScope) {
    val tag = "WifiManagerHelper"
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds: 30,000 ms is 30 seconds.
     */
    val timeout = 30_000L
    /**
     * release unregisters these; one that was never registered is only logged, not thrown.
     */
    var supplicantReceiver: WifiConnectionReceiver? = WifiConnectionReceiver(this)
    var stateReceiver: WifiStateReceiver? = WifiStateReceiver(this)
    /** Told whether Wi-Fi is on; the connect continues from there. */
    var callback: ValueCallback<Boolean>? = null
    var listener: WifiConnectCallback? = null

    fun isConnected(ssid: String?): Boolean = isConnected(wifiManager, connectivityManager, ssid)

    fun connect(ssid: String, identity: String, password: String, caCert: String, clientCert: String, tlsEnabled: Boolean,
                callback: WifiConnectCallback?, domainList: List<String>?, domainSuffix: String?, hidden: Boolean) {
        // Set before any early return, so listener names this caller even when the connect fails
        // at once; an earlier caller's callback is replaced.
        listener = callback
        // If any saved config of this SSID cannot be removed, no network is added and the error is
        // ERR_OLD_CONFIG_EXIST.
        if (!forget(ssid)) {
            callback?.onConnectError(WifiPeapConnErr.ERR_OLD_CONFIG_EXIST)
            return
        }
        val action = WifiConnectAction(this, tlsEnabled, ssid, identity, password, caCert, clientCert, domainSuffix, hidden, domainList)
        // Stored before the branch, so the action is already in place when the coroutine starts;
        // with Wi-Fi on it runs immediately with true.
        this.callback = action
        if (wifiManager.isWifiEnabled) action.onCallback(true) else scope.launch { EnableWifiCoroutine(this@WifiManagerHelper)() }
    }

    /** Joins a network already saved on the device. */
    fun connect(ssid: String, callback: WifiConnectCallback?) {
        // Only the first saved config with that SSID is used.
        val config = findConfigs(ssid).firstOrNull()
        // reconnect runs only if enableNetwork succeeded; either call failing, or no saved config,
        // reports ERR_COULD_NOT_CONNECT.
        if (config != null && wifiManager.enableNetwork(config.networkId, true) && wifiManager.reconnect()) {
            callback?.onConnectSuccess()
        } else {
            callback?.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT)
        }
    }

    fun disconnect(ssid: String, callback: WifiDisconnectCallback?) {
        // The link is dropped only when this SSID is the connected one, but the saved config is
        // removed either way.
        if (isConnected(ssid)) wifiManager.disconnect()
        removeNetwork(ssid, callback)
    }

    fun removeNetwork(ssid: String, callback: WifiDisconnectCallback?) {
        if (forget(ssid)) callback?.onDisconnected() else callback?.onDisconnectFailed()
    }

    fun release() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        release(this, supplicantReceiver, context)
        release(this, stateReceiver, context)
    }

    /**
     * Any failure to open or read the asset returns an empty string instead of throwing.
     */
    fun readAssetFile(name: String, context: Context): String =
        try { context.assets.open(name).bufferedReader().use { it.readText() } } catch (e: Exception) { "" }

    fun parseCertificates(array: JSONArray): MutableList<X509Certificate> {
        val factory = CertificateFactory.getInstance("X.509")
        // One certificate per array entry, read as the string's UTF-8 bytes; a malformed entry
        // throws, so no partial list is returned.
        return MutableList(array.length()) {
            factory.generateCertificate(array.getString(it).byteInputStream()) as X509Certificate
        }
    }

    fun getSystemCaCertificates(): MutableList<X509Certificate> {
        // The KeyStore must be loaded before its aliases can be read; the null argument supplies
        // no stream.
        val store = KeyStore.getInstance("AndroidCAStore").apply { load(null) }
        // Entries that are not X.509 certificates are dropped.
        return store.aliases().toList().mapNotNull { store.getCertificate(it) as? X509Certificate }.toMutableList()
    }

    /**
     * Saved SSIDs are compared in double quotes, e.g. office matches "office"; a null
     * configuredNetworks gives an empty list.
     */
    private fun findConfigs(ssid: String): List<WifiConfiguration> =
        wifiManager.configuredNetworks?.filter { it.SSID == "\"$ssid\"" } ?: emptyList()

    /** False when a saved network of that name can't be removed (another app owns it). */
    private fun forget(ssid: String): Boolean =
        findConfigs(ssid).map { wifiManager.removeNetwork(it.networkId) }.all { it }

    companion object {
        fun release(helper: WifiManagerHelper, receiver: BroadcastReceiver?, context: Context) {
            if (receiver == null) return
            try {
                // unregisterReceiver throws for a receiver that is not registered; that exception
                // is caught and only logged.
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                CommonUtils.logDebug(helper.tag, "receiver not registered")
            }
        }

        fun isConnected(wifiManager: WifiManager, connectivityManager: ConnectivityManager?, ssid: String?): Boolean {
            val info = wifiManager.connectionInfo ?: return false
            // All must hold: a non-null SSID, a quoted match, supplicant state COMPLETED, and the
            // Wi-Fi network reported connected; a null connectivity manager gives false.
            return ssid != null && info.ssid == "\"$ssid\"" && info.supplicantState == SupplicantState.COMPLETED &&
                connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true
        }
    }
}
