package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** The answer to a scanned guest Wi-Fi token: the accounts to choose from when needSelect. */
class WifiScanResultBean {
    @SerializedName("need_select") var needSelect: Boolean? = null
    @SerializedName("accounts") var accounts: List<WifiAccount>? = null

    class WifiAccount {
        @SerializedName("id") var id: String? = null
        @SerializedName("account") var account: String? = null
        @SerializedName("mobile") var mobile: String? = null
        @SerializedName("reason") var reason: Int? = null
    }
}
