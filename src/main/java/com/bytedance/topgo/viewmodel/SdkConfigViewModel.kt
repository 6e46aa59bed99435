package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.SdkConfigBean
import unnamed.BaseViewModel
import unnamed.Repository

class SdkConfigViewModel(application: Application) : BaseViewModel(application) {
    val sdkConfigInfo = MutableLiveData<SdkConfigBean>()

    fun getSdkConfig() = launch({ Repository.Holder.instance.api.getSdkConfig() }, sdkConfigInfo, handleErr = false)
}
