package unnamed

import com.bytedance.topgo.activity.MainActivity

/** "Agree" on the re-sign prompt: the shown agreements (keys) are signed again. */
class ProtocolDialogListener(
    private val keys: String,
    private val link: String,
    private val activity: MainActivity,
    private val ids: String
) : ValueCallback<Any?> {
    override fun onCallback(param: Any?) {
        activity.alertDialog?.dismiss()
        activity.agreementViewModel.signAgreement(ids)
    }
}
