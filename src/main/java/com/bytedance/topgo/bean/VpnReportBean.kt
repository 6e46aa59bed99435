package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** A VPN connect (type 100) or disconnect (type 101) report. */
data class VpnReportBean(
    @SerializedName("type") val type: Int,
    @SerializedName("name") val name: String,
    @SerializedName("api_ip") val apiIp: String,
    @SerializedName("api_port") val apiPort: Int,
    @SerializedName("local_addr") val localAddr: String,
    @SerializedName("local_public_key") val localPublicKey: String,
    @SerializedName("mode") val mode: String,
)
