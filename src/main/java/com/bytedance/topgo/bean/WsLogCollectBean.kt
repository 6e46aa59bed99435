package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** A log collection task pushed on the WebSocket; expiredAt is in seconds. */
class WsLogCollectBean {
    @SerializedName("url") var url: String? = null
    @SerializedName("task_id") var taskId: String? = null
    @SerializedName("expired_at") var expiredAt = 0L
}
