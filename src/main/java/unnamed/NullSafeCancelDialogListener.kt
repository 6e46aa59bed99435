package unnamed

import android.content.DialogInterface

/**
 * Cancels the dialog on any button click and does nothing when the dialog is null.
 */
object NullSafeCancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (dialog != null) {
            dialog.cancel()
        }
    }
}
