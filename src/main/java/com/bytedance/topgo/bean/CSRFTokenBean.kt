/*
 * @JvmField exposes token to Java callers as a public field, without getters.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class CSRFTokenBean {
    @JvmField @SerializedName("token") var token: String? = null
}
