package com.bytedance.topgo.base.vpn

/** The state of a VPN session, with the code and text the app reports for it. */
enum class ConnStatus(val code: Int, val msg: String) {
    ConnStatusInit(0, "not connected"),
    ConnStatusSuccess(2, "connected"),
    ConnStatusUserBreak(3, "disconnected by user"),
    ConnBreakSystemController(4, "disconnected by system"),
    ConnBreakTryAllLocation(5, "no location could be reached"),
    ConnStatusOther(6, "vpn error"),
    ConfigStatusFail(21010001, "failed to get vpn config"),
    ConfigNoDotSupport(21010002, "no vpn node supports this client"),
    ConfigCertError(21010003, "vpn server certificate error"),
    ConnStatusFail(21010004, "failed to bring up the tunnel"),
}
