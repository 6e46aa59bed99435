package com.bytedance.topgo.utils.wifi

/** The screens pick their message by ordinal: 1 conflict, 2 enable, 3 auth, 4 timeout, others generic. */
enum class WifiPeapConnErr {
    ERR_COULD_NOT_CONNECT,
    ERR_OLD_CONFIG_EXIST,
    ERR_ENABLE_WIFI,
    ERR_AUTH_FAILED,
    ERR_TIMEOUT
}
