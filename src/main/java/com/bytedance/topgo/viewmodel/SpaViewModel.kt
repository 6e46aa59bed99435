package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.protobuf.KnockBean
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.KnockManager
import unnamed.Repository

/** SPA knock: asks whether the tenant wants a knock (detect) and checks an authorization code (auth). */
class SpaViewModel(application: Application) : BaseViewModel(application) {
    val mCurrentKnockDetectResp = MutableLiveData<KnockBean.response>()
    val authKnockResp = MutableLiveData<KnockBean.response?>()

    /** A detect answer is kept by KnockManager until its reset, so repeated detects reuse it. */
    fun tryDetectSpa() {
        KnockManager.shared.detectResp?.let {
            mCurrentKnockDetectResp.value = it
            return
        }
        viewModelScope.launch {
            try {
                val resp = Repository.Holder.instance.api.detectKnock()
                KnockManager.shared.detectResp = resp
                mCurrentKnockDetectResp.value = resp
            } catch (e: Exception) {
                CommonUtils.logError("SpaViewModel", "detect knock failed", e)
            }
        }
    }

    /** A failed request answers null. */
    fun tryAuthSpa(code: String) {
        viewModelScope.launch {
            authKnockResp.value = try {
                Repository.Holder.instance.api.authKnock(createJsonRequestBody(JSONObject().put("code", code).toString()))
            } catch (e: Exception) {
                CommonUtils.logError("SpaViewModel", "auth knock failed", e)
                null
            }
        }
    }
}
