package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** A notification the websocket sends ("notify_info"); the home page's notification banner shows its content. */
class WsNotifyMsgBean {
    @SerializedName("content") var content: String? = null
}
