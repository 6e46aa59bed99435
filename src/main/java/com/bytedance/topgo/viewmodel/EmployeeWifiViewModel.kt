package com.bytedance.topgo.viewmodel

import androidx.lifecycle.LiveData
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.network.BaseResponse
import kotlinx.coroutines.launch
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.ServiceLocator

/** Employee Wi-Fi and wired LAN credentials: load them, reset a password, load them again. */
class EmployeeWifiViewModel(application: Application) : BaseViewModel(application) {
    val api by lazy { ServiceLocator.Companion.instance.create(ApiService::class.java) }

    val wifiSetting = MutableLiveData<WifiSettingBean>()
    val refreshPasswordResult = MutableLiveData<WifiSettingBean>()
    val resetResult = MutableLiveData<BaseResponse<*>>()

    fun getWifiSetting(showLoading: Boolean = false): LiveData<WifiSettingBean> {
        launch({ api.getWifiSetting() }, wifiSetting, showLoading = showLoading)
        return wifiSetting
    }

    fun refreshPassword() {
        launch({ api.getWifiSetting() }, refreshPasswordResult, showErrorToast = true)
    }

    fun resetEmployeePassword() = reset("employee")

    fun resetWiredPassword() = reset("wired")

    private fun reset(kind: String) {
        showLoading()
        viewModelScope.launch {
            try {
                resetResult.value = api.resetWifiPassword(kind)
            } catch (e: Throwable) {
                CommonUtils.logError("EmployeeWifiViewModel", "reset $kind password error", e)
                handleNetworkError(e, true)
            } finally {
                dismissLoading()
            }
        }
    }
}
