package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.bytedance.topgo.activity.CastSourceActivity

/**
 * On a dialog click, opens this app's notification settings from CastSourceActivity. If starting
 * that screen throws, it opens the app's details settings page instead.
 */
class NotificationSettingsClickListener(private val activity: CastSourceActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context: Context = activity
        val localIntent: Intent = Intent()
        try {
            if (Build.VERSION.SDK_INT >= 26) { //直接跳转到应用通知设置的代码：
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                // Only API 26 and later use the android.provider extra key, and older versions get
                // app_package and app_uid extras instead.
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())
            } else {
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                localIntent.putExtra("app_package", context.getPackageName())
                localIntent.putExtra("app_uid", context.getApplicationInfo().uid)
            }
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Any exception from this start, such as no activity matching the action, leads to the
            // catch below.
            context.startActivity(localIntent)
        } catch (e: Exception) { //出现异常则跳转到应用设置界面
            // The same intent is reused, so earlier extras stay on it. Only the action, the
            // package (extra and data) and the flags change.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            localIntent.putExtra("package", context.getPackageName())
            // The package-scheme data URI is what selects this app on the details settings screen.
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null))

            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(localIntent)
        }
    }
}
