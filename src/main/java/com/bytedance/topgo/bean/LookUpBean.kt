package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** auth lists the ways the account can sign in (password, email, otp, mobile, init_password). */
class LookUpBean {
    @SerializedName("auth") var auth: List<String> = emptyList()
    @SerializedName("mfa") var mfa = false
}
