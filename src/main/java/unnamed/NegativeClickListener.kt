/*
 * Dismisses the dialog first, then passes the clicked view to onAltClick.
 */
package unnamed

import android.app.Dialog
import android.view.View

class NegativeClickListener(private val callback: ViewEventHandler, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback.onAltClick(v)
    }
}
