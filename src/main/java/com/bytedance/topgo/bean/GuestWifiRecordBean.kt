package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A guest Wi-Fi application (times in seconds, period in hours); viewType and sectionTitle are list rows (a record, 1003, unless the list says otherwise). */
class GuestWifiRecordBean : Serializable {
    @SerializedName("id") var id: String? = null
    @SerializedName("account") var account: String? = null
    @SerializedName("password") var password: String? = null
    @SerializedName("mobile") var mobile: String? = null
    @SerializedName("reason") var reason: Int? = null
    @SerializedName("wifi_name") var wifiName: String? = null
    @SerializedName("status") var status: Int? = null
    @SerializedName("type") var type: Int? = null
    @SerializedName("time") var time: Long? = null
    @SerializedName("expiration") var expiration: Long? = null
    @SerializedName("period") var period: Int? = null
    var viewType = 1003
    var sectionTitle: String? = null
}
