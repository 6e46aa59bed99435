/*
 * Guest Wi-Fi records together with the server's count, which is 0 when the JSON omits it.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class GuestWifiRecordListBean {
    @SerializedName("items") var items: List<GuestWifiRecordBean>? = null
    @SerializedName("count") var count = 0
}
