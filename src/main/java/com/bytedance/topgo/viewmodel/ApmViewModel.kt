/*
 * Fetches the APM configuration from ConfigApi into apmConfigInfo through the base view model's
 * launch, with the caller's error handler and handleErr set to false.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.ApmConfigBean
import unnamed.BaseViewModel
import unnamed.ConfigApi
import unnamed.ServiceLocator

class ApmViewModel(application: Application) : BaseViewModel(application) {
    val apmConfigInfo = MutableLiveData<ApmConfigBean>()

    fun getApmConfig(errorHandler: (Throwable) -> Unit) =
        launch({ ServiceLocator.instance.create(ConfigApi::class.java).getApmConfig() }, apmConfigInfo, errorHandler, handleErr = false)
}
