/*
 * Closes the dialog first, then hands the same clicked view on to the wrapped handler.
 */
package unnamed

import android.app.Dialog
import android.view.View

class PositiveClickListener(private val callback: ViewEventHandler, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback.onClick(v)
    }
}
