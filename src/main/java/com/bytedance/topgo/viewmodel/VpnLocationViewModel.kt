package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.VpnLocationBean
import unnamed.BaseViewModel

/** The VPN locations of the settings page, from /api/vpn/list. */
class VpnLocationViewModel(application: Application) : BaseViewModel(application) {
    /** The cloud location, whose exports the page lists. */
    var mCloudNodeBean: VpnLocationBean? = null

    companion object {
        /** Groups the nodes of /api/vpn/list by name into locations, in the order the list gives them. */
        @JvmStatic
        fun toVpnLocations(dots: List<VpnLocationBean.VpnDotBean>?): List<VpnLocationBean> {
            val locations = LinkedHashMap<String?, VpnLocationBean>()
            dots?.forEach { dot ->
                locations.getOrPut(dot.name) { VpnLocationBean().also { it.name = dot.name } }.vpnDotBeans.add(dot)
            }
            return locations.values.toList()
        }
    }
}
