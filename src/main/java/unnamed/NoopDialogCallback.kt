/*
 * Callback that casts its argument to AlertDialog and does nothing else. A non-null value of
 * another type fails the cast.
 */
package unnamed

import androidx.appcompat.app.AlertDialog

object NoopDialogCallback : ValueCallback<Any?> {
    override fun onCallback(params: Any?) {
        val dialog = params as AlertDialog?
    }
}
