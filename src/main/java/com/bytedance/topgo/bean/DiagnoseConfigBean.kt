/*
 * Network diagnosis settings: whether the private network check is on, and its entries, which are
 * null when the JSON omits them.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class DiagnoseConfigBean {
    @SerializedName("private_network_enable") var privateNetworkEnable = false
    @SerializedName("private_network_list") var privateNetworkList: List<String>? = null
}
