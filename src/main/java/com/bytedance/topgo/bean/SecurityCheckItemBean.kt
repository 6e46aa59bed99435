package com.bytedance.topgo.bean

/** One check on the security-check screen: isChecked once its result is shown, risk when it failed. */
class SecurityCheckItemBean(@JvmField val name: String? = null, @JvmField val risk: Boolean = false) {
    @JvmField var isChecked = false
}
