package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** An exit of a cloud node; statusCode 0 is usable. */
class VpnExportInfoBean {
    @SerializedName("id") var id = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("icon") var icon: String? = null
    @SerializedName("status_code") var statusCode = 0
    @SerializedName("status_msg") var statusMsg: String? = null
    @SerializedName("default") var default = false
}
