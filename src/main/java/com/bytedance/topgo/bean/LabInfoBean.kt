package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** One application (or lab) on the home screen. */
data class LabInfoBean(
    @SerializedName("name") var name: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("link") var link: String? = null,
    @SerializedName("landing_url") var landingUrl: String? = null,
    @SerializedName("reset_pwd_url") var resetPwdUrl: String? = null,
    @SerializedName("group_id") var groupId: Int = 0,
    @SerializedName("pin") var pin: Boolean = false,
) : java.io.Serializable
