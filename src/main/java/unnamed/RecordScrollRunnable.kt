package unnamed

import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment

/** Retrying an expired record: the form at the top of the list takes its phone and reason. */
class RecordScrollRunnable(val record: GuestWifiRecordBean, val fragment: GuestWifiInfoFragment) : Runnable {
    override fun run() {
        val holder = fragment.binding.rvList.findViewHolderForAdapterPosition(0) as? GuestWifiRecordAdapter.GuestInfoViewHolder ?: return
        holder.binding.inputField.setText(record.mobile)
        record.reason?.let { fragment.adapter?.selectedReason = it }
        // With a payload the same holder is bound again, so the phone just set stays in the form the user sees.
        fragment.adapter?.notifyItemChanged(0, record)
    }
}
