package com.bytedance.topgo.base.vpn

/** Remembers when the tunnel last came up. */
class TunCheckUtil private constructor() {
    @Volatile
    var lastConnectedTime: Long = 0L
        private set

    fun onVpnConnected() {
        lastConnectedTime = System.currentTimeMillis()
    }

    companion object {
        private val instance = TunCheckUtil()

        @JvmStatic
        fun getInstance(): TunCheckUtil = instance
    }
}
