// Build placeholder: linked only while src/main/java's own MainActivity.kt is in build/excluded-sources.txt.
// Its companion keeps the login's call (saveUserInfo) compiling and answers whether a user was given.
package com.bytedance.topgo.activity

class MainActivity : com.bytedance.topgo.base.BaseActivity() {
    companion object SaveOtp {
        fun saveUserInfo(info: com.bytedance.topgo.bean.UserInfo?, platform: String?, callback: unnamed.Callback2<Boolean>?) {
            callback?.onCallback(info != null)
        }
    }
}
