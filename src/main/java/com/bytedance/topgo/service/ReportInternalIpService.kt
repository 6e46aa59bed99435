package com.bytedance.topgo.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bytedance.topgo.utils.NetworkUtils
import unnamed.CommonUtils

/**
 * Reads the device's internal IPv4 address. No report endpoint for it is named in the app, so the
 * address is only logged.
 */
open class ReportInternalIpService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CommonUtils.logInfo(javaClass.simpleName, "internal ip " + NetworkUtils.getIpAddress(true))
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
