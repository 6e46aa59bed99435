package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.bean.VpnReportBean
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.utils.http.HttpsClientUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.ValueCallback
import unnamed.CommonUtils

/** Tells the node's gateway about a session: POST <api>/vpn/report with the report bean (type 100 connect, 101 disconnect). */
class VpnReportOperator {

    /** Sends a connect report; a refusal (HTTP error or code ≠ 0) comes back through the callback. */
    fun reportConnectVpn(bean: VpnReportBean, callback: ValueCallback<ActionError?>) {
        val error = report(bean)
        if (error != null) {
            callback.onCallback(error)
        }
    }

    /** Sends a disconnect report: type 101, whatever the bean was built as (the reconnect builds its report of the node it leaves as type 100). */
    fun reportDisconnectVpn(bean: VpnReportBean?) {
        bean?.let { report(it.copy(type = 101)) }
    }

    private fun report(bean: VpnReportBean): ActionError? {
        return try {
            val body = TopGoApplication.getGson().toJson(bean).toRequestBody(HttpsClientUtil.MEDIATYPE_APPLICATION_JSON.toMediaType())
            val request = Request.Builder().url(VpnLocationBean.getApiUrl(bean.apiIp, bean.apiPort) + "/vpn/report").post(body).build()
            HttpsClientUtil.getVpnHttpClient().newCall(request).execute().use {
                if (it.code != 200) {
                    return ActionError(21020000 + it.code, TopGoApplication.instance.getString(com.nova.novalink.R.string.vpn_http_error), null)
                }
                val json = JSONObject(it.body!!.string())
                val code = json.optInt("code", -1)
                if (code != 0) ActionError(code, json.optString("message"), json.optString("action")) else null
            }
        } catch (e: Exception) {
            // An unreachable gateway is not a refusal: the session stays and the next report retries.
            CommonUtils.logError(TAG, "report type ${bean.type} failed", e)
            null
        }
    }

    companion object {
        const val TAG = "VpnReportOperator"
    }
}
