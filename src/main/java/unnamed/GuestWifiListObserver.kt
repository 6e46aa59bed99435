package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment

class GuestWifiListObserver<T>(private val fragment: GuestWifiInfoFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val bean = o as GuestWifiRecordListBean?
        if (bean != null) {
            val items = bean.items
            if (items != null) {
                // the first page replaces what was loaded before
                if (fragment.offset == 0) {
                    fragment.inactiveRecords.clear()
                    fragment.activeRecords.clear()
                }
                for (record in items) {
                    val mobile = record.mobile
                    // Records with a null or empty mobile are dropped from both lists.
                    if (mobile.isNullOrEmpty()) {
                        continue
                    }
                    val status = record.status
                    // Only status 3 goes to the inactive list. A null or any other status counts
                    // as active.
                    if (status == null || status != 3) {
                        fragment.activeRecords.add(record)
                        continue
                    }
                    fragment.inactiveRecords.add(record)
                }
            }
        }
        // Runs even when bean or its items are null, so the list is always redrawn.
        fragment.updateList()
        if (bean != null) {
            if (!bean.items.isNullOrEmpty()) {
                if (fragment.activeRecords.size + fragment.inactiveRecords.size < bean.count) {
                    // more records remain: move to the next page and finish this load
                    fragment.offset += fragment.pageSize
                    val refreshLayout = fragment.mBinding.refreshLayout
                    // The first argument is 300 minus the ms since c2, clamped to 0..300 and
                    // shifted left 16. For example, 120 ms elapsed gives 180 shl 16.
                    refreshLayout.h(
                        Math.min(Math.max(0, 300 - (System.currentTimeMillis() - refreshLayout.c2).toInt()), 300) shl 16,
                        true,
                        false
                    )
                    return
                }
            }
            // Reached when the page is empty or the kept records already reach count.
            fragment.mBinding.refreshLayout.i()
        }
    }
}
