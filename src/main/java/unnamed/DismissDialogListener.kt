/*
 * Click listener that dismisses the held AlertDialog when its view is clicked.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogListener(@JvmField val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
