package unnamed

import com.bytedance.topgo.activity.MainActivity

/** The answer to signing the agreements again: the dialog closes when signed, else it stays for another try. */
class SignAgreementResultHandler(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(signed: Boolean) {
        if (signed) activity.alertDialog?.dismiss()
    }
}
