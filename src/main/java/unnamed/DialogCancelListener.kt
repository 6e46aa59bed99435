/*
 * Shared dialog button listener that cancels whichever non-null dialog reports the click.
 */
package unnamed

import android.content.DialogInterface

object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        if (di != null) {
            di.cancel()
        }
    }
}
