package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** A WebSocket message; data is the JSON text of the action's payload. */
class WsMsgBean {
    @SerializedName("id") var id: String? = null
    @SerializedName("action") var action: String? = null
    @SerializedName("data") var data: String? = null
}
