/*
 * Runs the app's activation requests and publishes their results through LiveResult fields for the
 * UI to observe. getCorpInfo uses a coroutine that calls the API on the IO dispatcher. match and
 * getUserPrivacy go through RequestExecutor with LoadCallback handlers. Each path turns failures
 * into handleNetworkError calls. The loading indicator is driven by showLoading/dismissLoading in
 * one path and by setting isShowLoading directly in match.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.ActivateInfoBean
import com.bytedance.topgo.bean.UserPrivacyBean
import com.bytedance.topgo.network.error.ActionError
import com.nova.novalink.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActivateApi
import unnamed.ActivateRepository
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.LiveResult
import unnamed.LoadCallback
import unnamed.RequestExecutor

class ActivateViewModel(application: Application) : BaseViewModel(application) {
    private val TAG = "ActivateViewModel"

    /**
     * Created on first use from the same singleton that repository holds, so both reach the same
     * service.
     */
    val api: ActivateApi by lazy {
        ActivateRepository.getInstance().service
    }
    var repository: ActivateRepository = ActivateRepository.getInstance()

    var pingResult: LiveResult<ActivateInfoBean> = LiveResult<ActivateInfoBean>()
    var userPrivacy: LiveResult<String> = LiveResult()
    var activateHostSuccess: LiveResult<Boolean> = LiveResult()

    /**
     * 检查机构信息
     */
    fun getCorpInfo(url: String) {
        showLoading()
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    api.getCorpInfo(url)
                }
                CommonUtils.logDebug(TAG,response.toString())
                // Codes 0 and 101 both count as success. Any other code is wrapped with its
                // message and action in an ActionError, so it goes through the same error handling
                // as a thrown failure.
                if(response.code == 0 || response.code == 101) {
                    activateHostSuccess.value = true
                }else {
                    handleNetworkError(ActionError(response.code,response.message,response.action), null, true)
                }
            } catch (t: Throwable) {
                CommonUtils.logError(TAG, "launch request error", t)
                 handleNetworkError(t, null, true)
            } finally {
                // Runs after both the success and the failure branch, so the loading indicator is
                // always cleared.
                dismissLoading()
            }
        }
    }


    fun match(code: String?) {
        val json = JSONObject()
        try {
            // On Android, putting a null value removes the key, so a null code sends "{}".
            json.put("code", code)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        isShowLoading.value = true
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json.toString())
        RequestExecutor.execute(repository.service.ping(body),object:LoadCallback<ActivateInfoBean?>(this){
            override fun loadSuccess(result: ActivateInfoBean?) {
                // A null result or an empty domain counts as failure: a toast is shown and
                // pingResult is left unchanged, so its observers are not triggered.
                if (result == null || TextUtils.isEmpty(result.domain)) {
                    CommonUtils.showToast(R.string.activate_failed)
                    isShowLoading.value = false
                    return
                }
                isShowLoading.value = false;
                pingResult.value = result
            }

            override fun loadFail(throwable: Throwable) {
                isShowLoading.value = false;
                handleNetworkError(throwable);
            }

        })
    }

    fun getUserPrivacy() {
        // Both sides are the same literal, so the test is always false and scenario is always
        // "nova".
        val scenario: String = if ("nova" != "nova") {
            ""
        } else {
            "nova"
        }
        RequestExecutor.execute(
            repository.service.getUserPrivacy(scenario), object : LoadCallback<UserPrivacyBean?>(this) {
                override fun loadSuccess(result: UserPrivacyBean?) {
                    // Disabled or empty content leaves userPrivacy untouched. Only a failed
                    // request sets it, to an empty string.
                    if (result == null || TextUtils.isEmpty(result.content) || !result.enable) {
                        return
                    }
                    userPrivacy.setValue(result.content)
                }

                override fun loadFail(throwable: Throwable) {
                    userPrivacy.setValue("")
                    handleNetworkError(throwable)
                }
            })
    }
}
