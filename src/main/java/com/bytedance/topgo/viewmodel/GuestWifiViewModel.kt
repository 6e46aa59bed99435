package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.network.BaseResponse
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.ServiceLocator

/** Guest Wi-Fi: the setting, applications and their records, and admitting a scanned guest device. */
class GuestWifiViewModel(application: Application) : BaseViewModel(application) {
    val api by lazy { ServiceLocator.Companion.instance.create(ApiService::class.java) }

    val wifiSetting = MutableLiveData<WifiSettingBean?>()
    val mRecords = MutableLiveData<GuestWifiRecordListBean>()
    val mApplyResult = MutableLiveData<GuestWifiRecordBean>()
    val tokenVerifyResult = MutableLiveData<WifiScanResultBean>()
    val authResponse = MutableLiveData<BaseResponse<*>>()
    /** The guest the scanned device is admitted as; null asks the server whom to choose from. */
    var selectedGuestAccount: WifiScanResultBean.WifiAccount? = null
    /** The scanned token last verified, which the guest chosen afterwards is admitted with. */
    var guestToken: String? = null

    /** A failure also posts null, which the screen shows as its retry layout. */
    fun getGuestSetting(callback: (Throwable) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        launch({ api.getWifiSetting() as BaseResponse<WifiSettingBean?> }, wifiSetting, callback = { wifiSetting.value = null; callback(it) })
    }

    fun applyGuestWifi(phone: String?, time: Long?, reason: Int?, notifyType: Int) {
        val body = JSONObject().put("mobile", phone).put("time", time).put("reason", reason).put("notify_type", notifyType)
        launch({ api.applyGuestWifi(createJsonRequestBody(body.toString())) }, mApplyResult, showLoading = true, showErrorToast = true)
    }

    fun getRecords(pageSize: Int, page: Int) {
        launch({ api.getGuestWifiRecords(pageSize, page) }, mRecords, showErrorToast = true)
    }

    fun verifyToken(token: String?) {
        guestToken = token
        val account = selectedGuestAccount
        val body = JSONObject().put("token", token).put("id", account?.id)
        viewModelScope.launch {
            try {
                val response = api.verifyGuestToken(createJsonRequestBody(body.toString()))
                if (account != null || response.code != 0) authResponse.value = response else tokenVerifyResult.value = response.data
            } catch (e: Throwable) {
                CommonUtils.logError("GuestWifiViewModel", "verify token error", e)
                handleNetworkError(e, true)
            }
        }
    }
}
