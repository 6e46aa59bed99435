package unnamed

import androidx.appcompat.app.AlertDialog

object NoopDialogCallback : Callback2<Any?> {
    override fun onCallback(params: Any?) {
        val dialog = params as AlertDialog?
    }
}
