/*
 * Replaces the activity's alertDialog with a protocol confirmation dialog when an agreement must
 * be signed again, built from the agreement's combined protocol link and keys.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.AgreementBean
import com.nova.novalink.R

/**
 * 重新签署协议时显示协议确认对话框
 *
 * @see MainActivity.alertDialog
 * @see MainActivity.performResignAgreement
 */
class AgreementResignFunction(private val activity: MainActivity) : Function1<AgreementBean, Unit> {
    override fun invoke(agreement: AgreementBean) {
        // Runs before the null check, so an open dialog is dismissed even when no new one replaces
        // it.
        activity.alertDialog?.dismiss()
        val showUrl = agreement.allProtocolLink
        val strIds = agreement.allProtocolKeys
        // The message puts the link between the prefix and suffix strings, and both values also go
        // to ProtocolDialogListener.
        if (showUrl != null && strIds != null) {
            activity.alertDialog =
                CommonUtils.showDialog(
                    activity,
                    activity.getString(R.string.privacy_protocol_prefix) + showUrl +
                            activity.getString(R.string.privacy_protocol_suffix),
                    activity.getString(R.string.privacy_read_tips),
                    activity.getString(R.string.wifi_permission_agree),
                    null,
                    ProtocolDialogListener(strIds, showUrl, activity, strIds),
                    NoopDialogCallback,
                )
        }
    }
}
