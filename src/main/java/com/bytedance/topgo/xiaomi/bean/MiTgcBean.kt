/*
 * Gson model of the TGC refresh answer. Each field takes the JSON key named in its SerializedName
 * and stays null when that key is absent.
 */
package com.bytedance.topgo.xiaomi.bean

import com.google.gson.annotations.SerializedName

class MiTgcBean {
    @SerializedName("nonce") var nonce: String? = null
    @SerializedName("sub_tgc") var subTgc: String? = null
    @SerializedName("sub_nonce") var subNonce: String? = null
    @SerializedName("sub_device") var subDevice: String? = null
}
