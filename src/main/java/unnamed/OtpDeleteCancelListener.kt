package unnamed

import android.content.DialogInterface

/** The OTP delete dialog's cancel button: closes the dialog, the account stays. */
object OtpDeleteCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
