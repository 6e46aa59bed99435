/*
 * Dialog button handler that cancels the dialog; INSTANCE is a single shared copy, since the
 * listener keeps no state.
 */
package unnamed

import android.content.DialogInterface

public class UpdateCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.cancel()
    }

    companion object {
        @JvmField
        val INSTANCE = UpdateCancelListener()
    }
}
