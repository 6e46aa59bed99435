/*
 * Serializable holder of password_disable, false unless the JSON sets it.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TenantConfigBean : Serializable {
    @SerializedName("password_disable") var passwordDisable = false
}
