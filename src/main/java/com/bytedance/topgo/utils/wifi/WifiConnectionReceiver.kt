/*
 * Receives supplicant broadcasts for a connect started by WifiManagerHelper and settles that
 * connect once. An authentication error reports ERR_AUTH_FAILED, and a COMPLETED state that the
 * helper confirms for the target ssid reports success. Either outcome clears the helper's handler
 * and releases this receiver through the helper.
 */
package com.bytedance.topgo.utils.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import unnamed.WifiManagerHelper

/** Follows the supplicant after a connect: an authentication error or a completed join ends the wait. */
class WifiConnectionReceiver(private val helper: WifiManagerHelper) : BroadcastReceiver() {
    /**
     * Set by the caller before the receiver runs; both are passed to isConnected as they are, null
     * included.
     */
    var ssid: String? = null
    var connectivityManager: ConnectivityManager? = null

    override fun onReceive(context: Context, intent: Intent) {
        val state = intent.getParcelableExtra<SupplicantState>(WifiManager.EXTRA_NEW_STATE)
        if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
            finish(WifiPeapConnErr.ERR_AUTH_FAILED)
        } else if (state == SupplicantState.COMPLETED && WifiManagerHelper.isConnected(helper.wifiManager, connectivityManager, ssid)) {
            finish(null)
        }
    }

    private fun finish(error: WifiPeapConnErr?) {
        // Pending callbacks and messages on the helper's handler are dropped before the listener
        // is told the outcome.
        helper.handler.removeCallbacksAndMessages(null)
        WifiManagerHelper.release(helper, this, helper.context)
        if (error == null) helper.listener?.onConnectSuccess() else helper.listener?.onConnectError(error)
    }
}
