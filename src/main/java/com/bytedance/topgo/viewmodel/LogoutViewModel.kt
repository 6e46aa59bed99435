/*
 * Ends the user's session through two routes that share one logoutResult. logout first reports a
 * logout action to the device-status API and then calls logoutAll. miLogout sends the tgc2, dt2
 * and nonce values to the logout endpoint. Both hand their call to BaseViewModel.launch with an
 * optional error callback.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.TokenBean
import org.json.JSONObject
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.LiveResult
import unnamed.ReportApi
import unnamed.ServiceLocator

class LogoutViewModel(application: Application) : BaseViewModel(application) {
    val api by lazy { ServiceLocator.instance.create(ApiService::class.java) }
    val deviceApi by lazy { ServiceLocator.instance.create(ReportApi::class.java) }

    var logoutResult = LiveResult<TokenBean>()

    fun logout(logoutAll: Boolean, callback: ((e: Throwable) -> Unit)? = null) {
        launch(
            {
                if ("nova" == "nova") {
                    //上传设备状态
                    try {
                        val body = createJsonRequestBody(JSONObject().apply {
                            // The JSON body sent is {"action":"logout"}.
                            put("action", "logout")
                        }.toString())
                        deviceApi.reportDeviceStatus(body)//不关心结果
                    } catch (e: Throwable) {
                        CommonUtils.logError("LogoutViewModel", "launch request error", e)
                    }
                }
                api.logoutAll(logoutAll)
            },
            liveData = logoutResult,
            callback = callback
        )
    }

    fun miLogout(
        tgc2: String,
        dt2: String,
        nonce: String,
        callback: ((e: Throwable?) -> Unit)? = null
    ) {
        launch(
            { api.logout(tgc2, dt2, nonce) },
            liveData = logoutResult,
            callback = callback
        )
    }

}
