package unnamed

import com.bytedance.topgo.bean.VpnInfoBean
import com.tencent.mmkv.MMKV

/** The VPN mode and cloud export the user chose. */
object VpnModeUtils {
    @JvmStatic
    fun currentMode(): VpnInfoBean.VpnMode = VpnSelectedPreference.getMode()

    /** The chosen export of the cloud node (key "export_id" of "vpn_selected"), 0 for none. */
    @JvmStatic
    fun exportId(): Int = MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).decodeInt("export_id", 0)
}
