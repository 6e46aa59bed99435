package com.bytedance.topgo.viewmodel

import android.app.Application
import com.tencent.mmkv.MMKV
import unnamed.BaseViewModel

class HomeViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /** Server clock minus local clock in ms; kept in multi_process_kv so the widget has it too. */
        @JvmStatic
        var timeDiff: Long = MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).decodeLong("otp_time_diff", 0)
    }
}
