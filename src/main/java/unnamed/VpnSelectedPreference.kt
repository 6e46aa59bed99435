package unnamed

import com.bytedance.topgo.bean.VpnInfoBean
import com.tencent.mmkv.MMKV

/** The "vpn_selected" store, written by the settings refresh and the VPN settings page. */
object VpnSelectedPreference {
    const val TAG = "VpnSelectedPreference"

    /** How often the node list is refreshed, in seconds; 0 means never. */
    fun getVpnListRefreshDuration(): Int =
        MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).decodeInt("vpn_list_refresh_duration", 0)

    /** The mode the user chose (key "vpn_mode"); split when none was chosen. */
    fun getMode(): VpnInfoBean.VpnMode {
        val mode = MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).decodeInt("vpn_mode", VpnInfoBean.VpnMode.SPLIT.mode)
        return VpnInfoBean.VpnMode.values().firstOrNull { it.mode == mode } ?: VpnInfoBean.VpnMode.SPLIT
    }

    /** The location the user chose (key "vpn_location"); "Auto" leaves it to the fastest. */
    fun getLocation(): String =
        MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).decodeString("vpn_location", "Auto") ?: "Auto"

    /** Keeps the mode, location and export (0 for none) the VPN settings page chose, for the next connect. */
    fun saveChoice(mode: VpnInfoBean.VpnMode, location: String, exportId: Int) {
        MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).apply {
            encode("vpn_mode", mode.mode)
            encode("vpn_location", location)
            encode("export_id", exportId)
        }
    }
}
