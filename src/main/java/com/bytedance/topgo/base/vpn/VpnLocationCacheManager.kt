package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean

/** The VPN locations last fetched from /api/vpn/list, with their ping results. */
object VpnLocationCacheManager {
    @JvmStatic
    @Volatile
    var networkVpnLocBeans: List<VpnLocationBean>? = null

    @JvmStatic
    fun setVpnLocBeans(beans: List<VpnLocationBean>?) {
        networkVpnLocBeans = beans
    }

    /** The cached locations (one list serves every mode). */
    @JvmStatic
    @JvmOverloads
    fun getVpnLocBeans(mode: VpnInfoBean.VpnMode? = null): List<VpnLocationBean>? = networkVpnLocBeans

    @JvmStatic
    fun getDotHasTest(location: VpnLocationBean): Boolean = location.vpnDotBeans.firstOrNull()?.hasTest ?: false

    /** The delay of the location's first node in ms; 500 or more when its test failed. */
    @JvmStatic
    fun calcVpnDelay(location: VpnLocationBean): Int {
        val dot = location.vpnDotBeans.firstOrNull() ?: return 500
        return if (dot.testOk) dot.delay.toInt() else 500
    }

    @JvmStatic
    fun clear() {
        networkVpnLocBeans = null
    }
}
