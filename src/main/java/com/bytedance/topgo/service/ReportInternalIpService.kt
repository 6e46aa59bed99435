/*
 * For each start command, reads the device's IPv4 address on an IO coroutine and posts it as a
 * JSON body with an "ip" field to ReportApi.reportInternalIp. Here retryUntil is 0, so there is no
 * retry; a subclass that raises it polls once a second until an address appears or that time
 * passes. Every start ends by stopping with its own start id, errors included.
 */
package com.bytedance.topgo.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bytedance.topgo.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import unnamed.CommonUtils
import unnamed.ReportApi
import unnamed.ServiceLocator

/**
 * Reports the device's internal IPv4 address with the other device reports (ReportApi, the signed-in session).
 * Until [retryUntil] it reads again each second while the device has no address yet.
 */
open class ReportInternalIpService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open val retryUntil: Long get() = 0L

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val tag = javaClass.simpleName
        GlobalScope.launch(Dispatchers.IO) {
            try {
                var ip = NetworkUtils.getIpAddress(true)
                // For example, with retryUntil five seconds ahead and no address, there are about
                // five more reads a second apart; if all stay empty, nothing is sent.
                while (ip.isEmpty() && System.currentTimeMillis() < retryUntil) {
                    delay(1000)
                    ip = NetworkUtils.getIpAddress(true)
                }
                CommonUtils.logInfo(tag, "internal ip $ip")
                if (ip.isNotEmpty()) {
                    val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), JSONObject().put("ip", ip).toString())
                    ServiceLocator.instance.create(ReportApi::class.java).reportInternalIp(body)
                }
            } catch (e: Throwable) {
                CommonUtils.logError(tag, "report internal ip failed", e)
            } finally {
                // stopSelf(startId) stops the service only if no later start has arrived, so
                // overlapping starts each finish their report.
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }
}
