package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** loginResult "success", or the next steps in auth; url is the otpauth:// address of the user's OTP. */
class LoginResult {
    @SerializedName("login_result") var loginResult: String? = null
    @SerializedName("url") var url: String? = null
    @SerializedName("auth") var auth: List<String> = emptyList()
    @SerializedName("timestamp") var timestamp = 0L
}
