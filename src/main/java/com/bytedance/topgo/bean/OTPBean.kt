package com.bytedance.topgo.bean

/** One OTP account of the local store; period in seconds. */
class OTPBean {
    var id = 0L
    var secret: String? = null
    var algorithm: String? = null
    var issuer: String? = null
    var email: String? = null
    var period = 0
    var isDefault = false
    var isNeedVerify = false
    var isOtpShow = false
}
