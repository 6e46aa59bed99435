package com.bytedance.topgo.utils.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import unnamed.WifiManagerHelper

/** Waits for Wi-Fi to come on after the helper asked for it, then lets the connect go on. */
class WifiStateReceiver(private val helper: WifiManagerHelper) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
            WifiManagerHelper.release(helper, this, helper.context)
            helper.callback?.onCallback(true)
        }
    }
}
