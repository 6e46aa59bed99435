package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.VpnReportBean
import java.io.File

/** Bookkeeping for the VPN connection statistics kept on the device. */
object Analytics {
    const val TAG = "Analytics"

    /** The key of one session's entry: event type with the node, address and key of the session. */
    @JvmStatic
    fun generateKey(bean: VpnReportBean, type: Int): String =
        HashUtils.getStringMd5("$type|${bean.name}|${bean.apiIp}|${bean.apiPort}|${bean.localAddr}|${bean.localPublicKey}")

    /** Deletes a statistics file of the app's shared preferences. */
    @JvmStatic
    fun clear(fileName: String) {
        File(TopGoApplication.instance.applicationInfo.dataDir, "shared_prefs/$fileName").delete()
    }

    /** Records a named statistics event in the log. */
    @JvmStatic
    fun trackEvent(event: String) {
        CommonUtils.logInfo(TAG, "event $event")
    }
}
