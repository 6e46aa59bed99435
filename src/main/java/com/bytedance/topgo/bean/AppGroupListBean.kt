/*
 * Wraps the list of application groups found under the JSON key items.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class AppGroupListBean {
    @SerializedName("items") var items: ArrayList<AppGroupBean>? = null
}
