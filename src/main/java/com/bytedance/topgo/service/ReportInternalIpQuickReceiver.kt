package com.bytedance.topgo.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The alarm set after a Wi-Fi join: starts the quick reading while its deadline holds. */
class ReportInternalIpQuickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (System.currentTimeMillis() < ReportInternalIpQuickService.reportDeadline) {
            context.startService(Intent(context, ReportInternalIpQuickService::class.java))
        }
    }
}
