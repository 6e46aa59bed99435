/*
 * On a callback, opens a confirmation dialog for deleting one OTP entry and shows its issuer and
 * email. Delete is handled by an OtpDeleteListener bound to that entry, and cancel by
 * OtpDeleteCancelListener.
 */
package unnamed

import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.fragment.HomeFragment
import com.nova.novalink.R

class DeleteOtpDialogCallback<T>(private val fragment: HomeFragment) : ValueCallback<Any?> {
    override fun onCallback(o: Any?) {
        // The value must be a non-null OTPBean, because anything else throws before the dialog
        // opens.
        val bean = o as OTPBean
        CommonUtils.showConfirmDialog(
            fragment.activity,
            fragment.getString(R.string.otp_delete_dialog_account) + " " + bean.issuer + " \n" + bean.email,
            4,
            fragment.getString(R.string.otp_delete_dialog_title),
            fragment.getString(R.string.otp_delete_dialog_del),
            fragment.getString(R.string.dialog_cancel),
            true,
            false,
            fragment.resources.getColor(R.color.text_title_black),
            fragment.resources.getColor(R.color.dialog_red_color),
            OtpDeleteListener(fragment, bean),
            OtpDeleteCancelListener
        )
    }
}
