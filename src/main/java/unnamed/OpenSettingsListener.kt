package unnamed

import android.app.Activity
import android.app.Dialog

/** The permission dialog's button: closes it and opens the app's system settings page. */
class OpenSettingsListener(private val activity: Activity) : ValueCallback<Any?> {
    override fun onCallback(param: Any?) {
        (param as Dialog?)?.dismiss()
        PermissionUtils.openAppSettings(activity)
    }
}
