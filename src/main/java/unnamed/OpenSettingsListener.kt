package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The permission dialog's button: closes it and opens the app's system settings page. */
class OpenSettingsListener(private val activity: Activity) : Callback2<Any?> {
    override fun onCallback(param: Any?) {
        (param as Dialog?)?.dismiss()
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
