package com.bytedance.topgo.bean

class SecurityCheckItemBean {
    @JvmField var isChecked = false
}
