/*
 * Shared listener that cancels the clicked dialog and does nothing for null.
 */
package unnamed

import android.content.DialogInterface

object CancelDialogIfNotNullListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}
