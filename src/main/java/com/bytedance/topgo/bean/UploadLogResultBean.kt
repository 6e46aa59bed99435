package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** The result of a log collection task, reported back to the server. */
data class UploadLogResultBean(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("task_id") val taskId: String?,
)
