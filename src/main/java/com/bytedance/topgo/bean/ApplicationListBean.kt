package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class ApplicationListBean {
    @SerializedName("applications") var applications: MutableList<LabInfoBean>? = null
}
