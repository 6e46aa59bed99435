/*
 * Holds third-party login state: the tenant's list of providers, per-provider info kept in one
 * map, and the login result from a provider code or a deep-link token. The three list LiveData are
 * private and exposed through getters. All three are filled from the same endpoint and differ only
 * in who observes them and how errors are reported. Both login paths post into authResult, so one
 * observer covers either way in.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import org.json.JSONObject
import unnamed.BaseViewModel
import unnamed.Repository

/** Third-party ways in: the tenant's providers, a code from a provider's SDK, a token from a deep link. */
class ThirdPartyLoginViewModel(application: Application) : BaseViewModel(application) {
    private val api get() = Repository.Holder.instance.api
    private val thirdLoginInfo = MutableLiveData<List<ThirdPartyLoginInfoBean>>()
    private val larkTokenInfo = MutableLiveData<List<ThirdPartyLoginInfoBean>>()
    private val customTokenInfo = MutableLiveData<List<ThirdPartyLoginInfoBean>>()
    private val authResult = MutableLiveData<LoginResult>()
    /**
     * Each provider's getter and setter share one string key here. Setting null stores null, which
     * the getter cannot tell apart from never set.
     */
    private val infos = HashMap<String, ThirdPartyLoginInfoBean?>()

    fun getThirdLoginInfo() = thirdLoginInfo
    fun getLarkTokenInfo() = larkTokenInfo
    fun getCustomTokenInfo() = customTokenInfo
    fun getAuthResult() = authResult

    fun getFeishuInfo() = infos["lark"]
    fun setFeishuInfo(info: ThirdPartyLoginInfoBean?) = infos.put("lark", info)
    fun getDingtalkInfo() = infos["dingtalk"]
    fun setDingtalkInfo(info: ThirdPartyLoginInfoBean?) = infos.put("dingtalk", info)
    fun getWeixinInfo() = infos["weixin"]
    fun setWeixinInfo(info: ThirdPartyLoginInfoBean?) = infos.put("weixin", info)
    fun getAadInfo() = infos["aad"]
    fun setAadInfo(info: ThirdPartyLoginInfoBean?) = infos.put("aad", info)
    fun getAuthingInfo() = infos["authing"]
    fun setAuthingInfo(info: ThirdPartyLoginInfoBean?) = infos.put("authing", info)
    fun getLarksuiteInfo() = infos["larksuite"]
    fun setLarksuiteInfo(info: ThirdPartyLoginInfoBean?) = infos.put("larksuite", info)
    fun getOktaInfo() = infos["okta"]
    fun setOktaInfo(info: ThirdPartyLoginInfoBean?) = infos.put("okta", info)

    fun getThirdPartyLoginInfo(errorHandler: (Throwable) -> Unit) =
        launch({ api.getThirdPartyLoginInfo() }, thirdLoginInfo, errorHandler, handleErr = false)

    fun refreshThirdPartyLoginInfo(done: () -> Unit) =
        launch({ api.getThirdPartyLoginInfo().also { done() } }, larkTokenInfo, { done() })

    fun refreshCustomLoginInfo(done: () -> Unit) =
        launch({ api.getThirdPartyLoginInfo().also { done() } }, customTokenInfo, { done() })

    fun loginByCode(platform: String, code: String, state: String, errorHandler: (Throwable) -> Unit) {
        // platform, code and state are sent exactly as given; nothing here checks state.
        val body = JSONObject().put("platform", platform).put("code", code).put("state", state)
        launch({ api.loginByCode(createJsonRequestBody(body.toString())) }, authResult, errorHandler, showErrorToast = true)
    }

    fun checkThirdToken(token: String, errorHandler: (Throwable) -> Unit) {
        val body = JSONObject().put("token", token)
        launch({ api.loginByToken(createJsonRequestBody(body.toString())) }, authResult, errorHandler, showErrorToast = true)
    }
}
