package unnamed

import android.view.View
import com.bytedance.topgo.bean.OTPBean

/**
 * The OTP row's icons (action: 0 status, 1 delete text, 2 password, 3 delete icon, 4 hide icon).
 * Delete goes to the adapter's onItemClickListener, verification to onItemLongClickListener;
 * the others show or hide the code.
 */
class OtpActionListener(
    private val action: Int,
    private val holder: OtpListAdapter.OtpViewHolder,
    private val bean: OTPBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = holder.bindingAdapter as? OtpListAdapter ?: return
        when {
            action == 1 || action == 3 -> adapter.onItemClickListener?.onCallback(bean)
            action == 4 || bean.isNeedVerify -> adapter.onItemLongClickListener?.onCallback(bean)
            else -> {
                bean.isOtpShow = !bean.isOtpShow
                holder.bindState(bean)
            }
        }
    }
}
