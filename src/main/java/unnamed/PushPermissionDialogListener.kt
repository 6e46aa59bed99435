/*
 * Button handler that closes the prompt and opens the system's notification settings for this app.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/** "Open" on the push permission prompt: the app's notification settings. */
class PushPermissionDialogListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // EXTRA_APP_PACKAGE tells the settings screen which app's page to show.
        activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
    }
}
