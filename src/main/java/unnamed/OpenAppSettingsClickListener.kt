/*
 * A dialog button listener that opens the application settings screen for the activity, whichever
 * button is pressed.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.CastSourceActivity

class OpenAppSettingsClickListener(val activity: CastSourceActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PermissionUtils.openAppSettings(activity)
    }
}
