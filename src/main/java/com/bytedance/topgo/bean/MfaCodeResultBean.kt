/*
 * Holds a single result string that Gson fills from the JSON key result.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class MfaCodeResultBean {
    @JvmField @SerializedName("result") var result: String? = null
}
