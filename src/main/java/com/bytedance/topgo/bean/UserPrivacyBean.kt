/*
 * Holds privacy text and an enable flag that stays false unless the JSON sets it.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class UserPrivacyBean {
    @SerializedName("content") var content: String? = null
    @SerializedName("enable") var enable = false
}
