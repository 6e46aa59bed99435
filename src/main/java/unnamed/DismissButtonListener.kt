/*
 * Dialog click listener that dismisses the dialog whichever button was pressed; one shared
 * instance is exposed for reuse.
 */
package unnamed

import android.content.DialogInterface

class DismissButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        @JvmField
        val DISMISS_LISTENER = DismissButtonListener()
    }
}
