package unnamed

import androidx.appcompat.app.AlertDialog

object NoopDialogCallback : NoopCallback {
    override fun onCallback(params: Any?) {
        val dialog = params as AlertDialog?
    }
}
