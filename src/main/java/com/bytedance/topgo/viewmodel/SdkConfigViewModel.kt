/*
 * Loads the SDK configuration into sdkConfigInfo through BaseViewModel's launch with handleErr =
 * false, creating a ConfigApi from ServiceLocator on every call.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.SdkConfigBean
import unnamed.BaseViewModel
import unnamed.ConfigApi
import unnamed.ServiceLocator

class SdkConfigViewModel(application: Application) : BaseViewModel(application) {
    val sdkConfigInfo = MutableLiveData<SdkConfigBean>()

    fun getSdkConfig() = launch({ ServiceLocator.instance.create(ConfigApi::class.java).getSdkConfig() }, sdkConfigInfo, handleErr = false)
}
