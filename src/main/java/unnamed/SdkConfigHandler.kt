/*
 * Reacts to a loaded SDK config. When system push is enabled, it marks push as initialised, then
 * checks whether the app may post notifications and asks the user to allow them if not.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.SdkConfigBean
import com.nova.novalink.R

class SdkConfigHandler (private val activity: MainActivity) : Function1<SdkConfigBean?, Unit> {
    override fun invoke(bean: SdkConfigBean?) {
        // A null bean, or a flag that is false or null, does nothing.
        if (bean?.systemPushEnable == true) {
            with(activity.lifecycleScope) {
                // Push is initialised only once per process
                val pushInitHandler = PushInitHandler.instance
                if (!pushInitHandler.initialized) {
                    CommonUtils.logInfo("PushInitHandlerImpl", "nova init Push")
                    pushInitHandler.initialized = true
                }
            }
            val notificationEnable = NotificationManagerCompat.from(TopGoApplication.getInstance()).areNotificationsEnabled()
            CommonUtils.logInfo(activity.TAG, "notificationEnabled = $notificationEnable")
            // The dialog appears each time an enabling config arrives while notifications are
            // still off. Its result goes to PushPermissionDialogListener.
            if (!notificationEnable) {
                CommonUtils.showConfirmDialog(activity, activity.getString(R.string.mfa_push_permission_tips), 4,
                    activity.getString(R.string.mfa_push_permission_title),
                    activity.getString(R.string.mfa_push_permission_open), null, false, false, PushPermissionDialogListener(activity))
            }
        }
    }
}
