/*
 * Drives the login screens: fetching the login setting, looking up an account, logging in by
 * password or by code, setting an initial password, signing agreements and loading user data.
 * lookup stores the account, and every later login or code call sends that stored account, so
 * lookup must run first. Most calls go through the private request helper, which sets
 * isShowLoading before the RxJava call and clears it on either outcome. It then posts the data or
 * passes the error to handleNetworkError with true. getUserInfo and signWithCallback use
 * coroutines instead.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VerifyCodeResult
import com.bytedance.topgo.network.BaseResponse
import io.reactivex.Observable
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.ValueCallback
import unnamed.LoadCallback
import unnamed.Repository
import unnamed.RequestExecutor
import androidx.lifecycle.viewModelScope

/** Account login: setting, lookup, password / LDAP / code login, initial password, user info. */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    private val api get() = Repository.Holder.instance.api

    /**
     * Sent as the platform field of a password login; callers may change it before login.
     */
    var mLoginPlatform: String = "feilian"
    var mQuickLoginAuthOrder: LoginAuthOrder? = null
    var account: String = ""
    /** The last lookup was a reset (forgotten password). */
    var resetPassword = false
    /** The last lookup asked for a second factor. */
    var needMfa = false

    val mLoginSettingData = MutableLiveData<LoginSettingBean?>()
    val loginSetting: LoginSettingBean? get() = mLoginSettingData.value
    val mLoginErr404 = MutableLiveData<Boolean>()
    val mAuthToken = MutableLiveData<String>()
    val lookUp = MutableLiveData<LookUpBean>()
    val loginResult = MutableLiveData<LoginResult>()
    val codeVerified = MutableLiveData<VerifyCodeResult>()
    val passwordSet = MutableLiveData<CommonStringResultBean>()
    val userInfo = MutableLiveData<UserInfo>()
    val tenantConfig = MutableLiveData<TenantConfigBean>()

    /**
     * The target LiveData receives the result even when it is null.
     */
    private fun <T> request(call: Observable<BaseResponse<T>>, data: MutableLiveData<T>) {
        isShowLoading.value = true
        RequestExecutor.execute(call, object : LoadCallback<T?>(this) {
            override fun loadSuccess(result: T?) {
                isShowLoading.value = false
                data.value = result
            }

            override fun loadFail(throwable: Throwable) {
                isShowLoading.value = false
                handleNetworkError(throwable, true)
            }
        })
    }

    /**
     * Every value is a string, so, for example, reset goes out as the text "true" or "false"
     * rather than a JSON boolean.
     */
    private fun body(vararg pairs: Pair<String, String?>) = createJsonRequestBody(JSONObject(pairs.toMap()).toString())

    /** A 404 answer marks the setting as unavailable (mLoginErr404), any other error is shown. */
    fun getLoginSetting() {
        RequestExecutor.execute(api.getLoginSetting(), object : LoadCallback<LoginSettingBean?>(this) {
            override fun loadSuccess(result: LoginSettingBean?) {
                mLoginSettingData.value = result
            }

            override fun loadFail(throwable: Throwable) {
                // Only an HTTP 404 from Retrofit takes this path; network failures and other
                // status codes fall through to handleNetworkError.
                if (throwable is retrofit2.HttpException && throwable.code() == 404) {
                    mLoginErr404.value = true
                } else {
                    handleNetworkError(throwable, true)
                }
            }
        })
    }

    fun lookup(account: String, reset: Boolean) {
        // Kept for login, sendLoginCode and verifyLoginCode, which read this field instead of
        // taking an account argument.
        this.account = account
        resetPassword = reset
        request(api.lookup(body("account" to account, "reset" to reset.toString())), lookUp)
    }

    fun login(password: String) =
        request(api.login(body("account" to account, "password" to password, "platform" to mLoginPlatform)), loginResult)

    fun sendLoginCode(type: String) =
        request(api.sendLoginCode(body("account" to account, "code_type" to type)), MutableLiveData())

    fun verifyLoginCode(type: String, code: String) =
        request(api.verifyLoginCode(body("account" to account, "code_type" to type, "code" to code)), codeVerified)

    fun setPassword(password: String) {
        // Only the new password is sent; no account is part of this body.
        request(api.setPassword(body("password" to password)), passwordSet)
    }

    fun getTenantConfig() = request(api.getTenantConfig(), tenantConfig)

    fun getUserInfo() = launch({ api.getUserInfo() }, userInfo, showErrorToast = true)

    /** Signs the agreements the user ticked on the first page (cached as "agreement_info"), then calls back. */
    fun signWithCallback(callback: ValueCallback<Boolean>) {
        // A missing cache entry gives null, and then no ids are collected.
        val agreement = AppStore.getInstance().cache["agreement_info"] as AgreementBean?
        val ids = JSONArray()
        agreement?.getAgreementList()?.filter { it.isAgreed() && it.getId() != null }?.forEach { ids.put(it.getId()) }
        // With nothing to sign, the callback gets false and no request is made.
        if (ids.length() == 0) {
            callback.onCallback(false)
            return
        }
        viewModelScope.launch {
            // ok is true only for a response code of 0. Any Exception also yields false, so the
            // callback runs once on either outcome.
            val ok = try {
                api.signAgreement(createJsonRequestBody(JSONObject().put("ids", ids).toString())).code == 0
            } catch (e: Exception) {
                false
            }
            // Runs after the coroutine resumes in viewModelScope, so on the main thread.
            callback.onCallback(ok)
        }
    }
}
