package com.bytedance.topgo.xiaomi.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import unnamed.BaseViewModel
import unnamed.Callback2
import unnamed.Repository

/** The CAS login state (TGC) of the xiaomi flavour: refreshing it answers a new nonce. */
class MiCasViewModel(application: Application) : BaseViewModel(application) {
    val tgcRefreshResult = MutableLiveData<MiTgcBean>()

    /** The new nonce goes to tgcRefreshResult; callback hears false when the refresh failed. */
    fun refreshTgc(device: String, tgc: String, nonce: String, callback: Callback2<Boolean>) {
        launch({ Repository.Holder.instance.api.refreshTgc(device, tgc, nonce) }, tgcRefreshResult,
            callback = { callback.onCallback(false) }, handleErr = false)
    }
}
