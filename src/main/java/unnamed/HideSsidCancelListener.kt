/*
 * Cancels the dialog when clicked, serving as the hidden-SSID error dialog's negative button.
 */
package unnamed

import android.content.DialogInterface

object HideSsidCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
