package com.bytedance.topgo.xiaomi.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.xiaomi.bean.MiCasCallbackBean
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import unnamed.BaseViewModel
import unnamed.ValueCallback
import unnamed.Repository

/** The CAS login state (TGC) of the xiaomi flavour: refreshing it answers a new nonce. */
class MiCasViewModel(application: Application) : BaseViewModel(application) {
    val tgcRefreshResult = MutableLiveData<MiTgcBean>()
    /** The CAS login's callback answer; the login page goes on to the user's info and OTP. */
    val miCasCallBack = MutableLiveData<MiCasCallbackBean>()
    val userInfo = MutableLiveData<UserInfo>()
    /** The OTP url and the server's time (seconds). */
    val otpInfo = MutableLiveData<LoginResult>()

    /** The signed-in user's info, then the OTP. */
    fun getUserInfo() {
        launch({ Repository.Holder.instance.api.getUserInfo() }, userInfo)
        launch({ Repository.Holder.instance.api.postOtp() }, otpInfo)
    }

    /** The new nonce goes to tgcRefreshResult; callback hears false when the refresh failed. */
    fun refreshTgc(device: String, tgc: String, nonce: String, callback: ValueCallback<Boolean>) {
        launch({ Repository.Holder.instance.api.refreshTgc(device, tgc, nonce) }, tgcRefreshResult,
            callback = { callback.onCallback(false) }, handleErr = false)
    }
}
