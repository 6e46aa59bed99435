/*
 * A dialog button handler that asks the wired LAN activity's view model to reset the wired
 * password, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.WiredLanActivity

class WiredPasswordResetListener(private val activity: WiredLanActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.wifiViewModel.resetWiredPassword()
    }
}
