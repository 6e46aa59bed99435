/*
 * Draws the current OTP code into every placed widget of this provider. onReceive passes each
 * broadcast to the platform first; then any intent carrying KEY_IS_OTP_ON triggers a redraw of all
 * of this provider's widget ids. The widget's tap sends exactly such an intent back to itself.
 * onUpdate generates the code once and applies the same text and tap action to each id.
 */
package com.bytedance.topgo.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.bytedance.topgo.base.otp.OtpSourceException
import com.nova.novalink.R
import unnamed.AccountDbProvider
import unnamed.CommonUtils
import unnamed.DefaultOtpProvider

/**
 * The home-screen widget with the current code of the user's own OTP account (id 1); empty when
 * there is none, as after logout. An explicit broadcast with key_is_otp_on, or a tap, redraws it.
 */
class CorpLinkAppWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.hasExtra(KEY_IS_OTP_ON)) {
            val manager = AppWidgetManager.getInstance(context)
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, javaClass)))
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // A missing account surfaces as OtpSourceException and shows empty text; other exceptions
        // are not caught here.
        val code = try {
            (AccountDbProvider.getOtpSource() as DefaultOtpProvider).generate(1)
        } catch (e: OtpSourceException) {
            CommonUtils.log(TAG, "no otp for the widget: ${e.message}")
            ""
        }
        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent for all widgets.
        // FLAG_IMMUTABLE meets the explicit-mutability rule of Android 12 and later.
        val refresh = PendingIntent.getBroadcast(
            context, 0, Intent(context, javaClass).putExtra(KEY_IS_OTP_ON, true),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        for (id in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_otp)
            views.setTextViewText(R.id.tv_widget_otp, code)
            views.setOnClickPendingIntent(R.id.tv_widget_otp, refresh)
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    companion object {
        const val TAG = "CorpLinkAppWidget"
        const val KEY_IS_OTP_ON = "key_is_otp_on"
    }
}
