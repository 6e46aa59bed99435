package com.bytedance.topgo.bean

/** One check the server asks the device to run. */
class SecurityConfig {
    var type: String? = null
    var name: String? = null
}
