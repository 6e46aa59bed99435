/*
 * Handles an MFA push prompt. fetchMfaPushInfo loads push details into mfaPushInfo with loading
 * shown. verifyMfaPush sends the user's decision as a JSON body to verifyMfa. The decision picks
 * which LiveResult receives the response.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.MfaPushInfoBean
import org.json.JSONObject
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.LiveResult
import unnamed.ServiceLocator

class MfaPushConfirmViewModel(context: Application) : BaseViewModel(context) {
    val api by lazy { ServiceLocator.Companion.instance.create(ApiService::class.java) }

    val verifyResult = LiveResult<CommonStringResultBean>()
    val cancelResult = LiveResult<CommonStringResultBean>()
    val mfaPushInfo = LiveResult<List<MfaPushInfoBean>>()

    fun verifyMfaPush(
        messageId: String,
        checkResult : String,
        mfaType : String,
        callback: ((e: Throwable?) -> Unit)? = null
    ) {
        // The body is built before launch from the three arguments exactly as passed.
        val params = JSONObject().apply {
            put("message_id", messageId)
            put("mfa_type", mfaType)
            put("check_result", checkResult)
        }.toString()
        val body = createJsonRequestBody(params)

        launch(
            {
                api.verifyMfa(
                    body
                )
            },
            liveData = if ("confirm" == checkResult) verifyResult else cancelResult,
            callback = callback,
            showSuccessToast = true,
            showErrorToast = true
        )
    }

    fun fetchMfaPushInfo() {
        launch(
            {
                api.getMfaPushDetail()
            },
            liveData = mfaPushInfo,
            showLoading = true
        )
    }
}
