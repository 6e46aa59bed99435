/*
 * Holds the one result string Gson reads from the JSON key result.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class PasswordChangeResultBean {
    @JvmField @SerializedName("result") var result: String? = null
}
