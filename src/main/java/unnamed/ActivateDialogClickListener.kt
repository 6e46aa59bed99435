/*
 * Handles the activation dialog's button by opening ScannerNativeActivity for a result with
 * request code 1, unless the click comes too soon after the last one.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.activity.ScannerNativeActivity

 class ActivateDialogClickListener(val activity: ActivateActivity): DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is a static on ActivateActivity, so the 1000 ms window holds across
        // listener instances: a click at 5000 after one at 4300 differs by 700 and is ignored.
        val fastDoubleClick = currentTimeMillis - ActivateActivity.lastActivateTime <= 1000
        // The timestamp is updated even for an ignored click, so steady fast tapping keeps every
        // click after the first suppressed.
        ActivateActivity.lastActivateTime = currentTimeMillis
        if (!fastDoubleClick) {
            val intent = Intent(activity, ScannerNativeActivity::class.java)
            activity.startActivityForResult(intent, 1)
        }
        // The dialog closes whether or not the scanner was launched.
        dialog.dismiss()
    }
}
