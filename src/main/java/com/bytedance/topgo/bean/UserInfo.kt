/*
 * Holds a user profile filled by Gson. fullName, email, mobile and id start as empty strings,
 * avatar starts as null, and both password flags start false.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class UserInfo {
    @JvmField @SerializedName("full_name") var fullName: String = ""
    @JvmField @SerializedName("email") var email: String = ""
    @JvmField @SerializedName("mobile") var mobile: String = ""
    @JvmField @SerializedName("id") var id: String = ""
    @JvmField @SerializedName("avatar") var avatar: String? = null
    @JvmField @SerializedName("use_start_password") var useStartPassword = false
    @JvmField @SerializedName("force_password_change") var forcePasswordChange = false
}
