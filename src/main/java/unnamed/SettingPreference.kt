package unnamed

import android.content.Context
import com.tencent.mmkv.MMKV

/** The "setting_pfs" store: the VPN switch the server sets and the user's vibration choice. */
object SettingPreference {
    private val store: MMKV get() = MMKV.mmkvWithID("setting_pfs")

    fun putBoolean(key: String, value: Boolean) {
        store.encode(key, value)
    }

    /** The server's VPN status: -1 leaves it to [isVpnEnable], 0 starts the VPN. */
    fun getVpnStatus(): Int = store.decodeInt("vpn_status", -1)

    fun isVpnEnable(context: Context?): Boolean = store.decodeBool("is_vpn_enable", false)

    fun isVibrateEnabled(context: Context?): Boolean = store.decodeBool("is_vibrate_enable", true)
}
