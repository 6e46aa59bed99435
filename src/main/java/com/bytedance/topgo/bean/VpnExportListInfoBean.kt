/*
 * Wraps the exports array; exports stays null when the JSON lacks it.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class VpnExportListInfoBean {
    @SerializedName("exports") var exports: List<VpnExportInfoBean>? = null
}
