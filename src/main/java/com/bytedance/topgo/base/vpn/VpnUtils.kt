package com.bytedance.topgo.base.vpn

import android.content.Context
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import unnamed.VpnSelectedPreference

/** Picks the VPN location and mode to use from the cached, pinged locations. */
object VpnUtils {
    /**
     * The location the user chose in the VPN settings, else the fastest whose first node answered its ping ("Auto" and
     * dedicated ones aside), else the first usable one.
     */
    @JvmStatic
    fun getFitVpnLocation(context: Context?, mode: VpnInfoBean.VpnMode?): VpnLocationBean? {
        val usable = VpnLocationCacheManager.getVpnLocBeans(mode)?.filter { "Auto" != it.name && it.vpnDotBeans.isNotEmpty() } ?: return null
        val location = usable.firstOrNull { it.name == VpnSelectedPreference.getLocation() }
            ?: usable.filter { !it.isDedicated && it.vpnDotBeans[0].testOk }.minByOrNull { it.vpnDotBeans[0].delay }
            ?: usable.firstOrNull() ?: return null
        if (location.currentDotBean == null) {
            location.currentDotBean = location.vpnDotBeans[0]
        }
        return location
    }

    @JvmStatic
    fun getFitVpnMode(context: Context?): VpnInfoBean.VpnMode = VpnSelectedPreference.getMode()
}
