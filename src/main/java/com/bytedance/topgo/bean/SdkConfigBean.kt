/*
 * Holds one flag read from system_push_enable; it stays false when the key is absent.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class SdkConfigBean {
    @SerializedName("system_push_enable") var systemPushEnable = false
}
