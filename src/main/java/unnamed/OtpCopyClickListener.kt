/*
 * Copies the OTP currently shown in the row to the clipboard and shows a confirmation toast.
 */
package unnamed

import android.view.View
import com.nova.novalink.R

class OtpCopyClickListener(
    val holder: OtpListAdapter.OtpViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClipboardUtils.copy(holder.binding.tvOtp.text)
        CommonUtils.showToast(R.string.home_fp_otp_copy_toast)
    }
}
