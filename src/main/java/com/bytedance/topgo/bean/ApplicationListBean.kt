/*
 * Holds the applications list; it is Serializable, as each LabInfoBean item is.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class ApplicationListBean : java.io.Serializable {
    @SerializedName("applications") var applications: MutableList<LabInfoBean>? = null
}
