/*
 * A group of applications. isHeader is @Transient, so Gson skips it, and it stays false after
 * parsing.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class AppGroupBean {
    @SerializedName("id") var id = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("items") var items: MutableList<LabInfoBean>? = null
    @SerializedName("show_all") var showAll = false
    @Transient var isHeader = false
}
