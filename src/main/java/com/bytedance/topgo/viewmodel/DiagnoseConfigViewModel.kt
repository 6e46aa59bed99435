/*
 * Fetches the network-diagnosis configuration through the Repository's shared api each time
 * getDiagnoseConfig is called, and hands diagnoseConfigData to BaseViewModel's launch as the
 * target for the result.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.DiagnoseConfigBean
import unnamed.BaseViewModel
import unnamed.Repository

/** The network-diagnosis configuration (private addresses to check). */
class DiagnoseConfigViewModel(application: Application) : BaseViewModel(application) {
    val diagnoseConfigData = MutableLiveData<DiagnoseConfigBean>()

    fun getDiagnoseConfig() = launch({ Repository.Holder.instance.api.getDiagnoseConfig() }, diagnoseConfigData)
}
