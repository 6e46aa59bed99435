/*
 * Call params first to set the gateway address, then executeSync off the main thread, since the
 * HTTP call blocks. The answer is a Boolean typed as Any, and network or JSON errors are thrown to
 * the caller.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.utils.http.HttpsClientUtil
import okhttp3.Request
import org.json.JSONObject

/** Checks that a VPN gateway answers: GET <api>/vpn/ping, reachable when HTTP 200 carries code 0. */
class VpnPingModel {
    private var apiIp = ""
    private var apiPort = 0

    fun params(apiIp: String, apiPort: String): VpnPingModel {
        this.apiIp = apiIp
        // The port arrives as text, so "443" becomes 443; a non-numeric port throws
        // NumberFormatException here.
        this.apiPort = apiPort.toInt()
        return this
    }

    fun executeSync(): Any {
        val client = HttpsClientUtil.getVpnHttpClient()
        client.newCall(Request.Builder().url(VpnLocationBean.getApiUrl(apiIp, apiPort) + "/vpn/ping").build()).execute().use {
            return it.code == 200 && JSONObject(it.body!!.string()).optInt("code", -1) == 0
        }
    }
}
