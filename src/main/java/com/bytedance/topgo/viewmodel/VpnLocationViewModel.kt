package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.VpnExportListInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.ServiceLocator

/** The VPN locations of the settings page, from /api/vpn/list. */
class VpnLocationViewModel(application: Application) : BaseViewModel(application) {
    /** The cloud location, whose exports the page lists. */
    var mCloudNodeBean: VpnLocationBean? = null

    /** The locations of /api/vpn/list (the page's VpnLocationObserver caches and pings them). */
    val vpnLocations = MutableLiveData<List<VpnLocationBean>>()

    /** The exports of the cloud location (the page's VpnExportListObserver applies them). */
    val exports = MutableLiveData<VpnExportListInfoBean>()

    fun getServerLocations(callback: ((Throwable) -> Unit)? = null) {
        launch({
            val dots = ServiceLocator.instance.create(ApiService::class.java).getVpnLocations()
            BaseResponse<List<VpnLocationBean>>().apply { code = dots.code; message = dots.message; action = dots.action; data = toVpnLocations(dots.data) }
        }, vpnLocations, callback)
    }

    fun getExports(callback: ((Throwable) -> Unit)? = null) {
        launch({ ServiceLocator.instance.create(ApiService::class.java).getVpnExports() }, exports, callback)
    }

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
