/*
 * Applies one loaded page of guest Wi-Fi records to GuestWifiInfoFragment. Records that have a
 * mobile number go to the history list when their status is 3, and to the future list otherwise.
 * Then the list is redrawn and the load-more control is told whether more pages remain.
 * fragment.page works as an offset that grows by pageSize after each page.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment

class GuestWifiListObserver(private val fragment: GuestWifiInfoFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val bean = o as GuestWifiRecordListBean?
        if (bean != null) {
            val items = bean.items
            if (items != null) {
                // the first page replaces what was loaded before
                if (fragment.page == 0) {
                    fragment.historyRecords.clear()
                    fragment.futureRecords.clear()
                }
                for (record in items) {
                    val mobile = record.mobile
                    // Records without a mobile number go into neither list.
                    if (mobile.isNullOrEmpty()) {
                        continue
                    }
                    val status = record.status
                    // Any status other than 3, null included, counts as a future record.
                    if (status == null || status != 3) {
                        fragment.futureRecords.add(record)
                        continue
                    }
                    fragment.historyRecords.add(record)
                }
            }
        }
        // Runs even for a null bean, so the list redraws from whatever the fragment already holds.
        fragment.refreshList()
        if (bean != null) {
            if (!bean.items.isNullOrEmpty()) {
                // Example: with count 25, 20 held records, page 0 and pageSize 20, page moves to
                // 20 and another load is allowed.
                if (fragment.futureRecords.size + fragment.historyRecords.size < bean.count) {
                    // more records remain: move to the next page and finish this load
                    fragment.page += fragment.pageSize
                    fragment.binding.refreshLayout.finishLoadMore()
                    return
                }
            }
            // Reached when the item list is null or empty, or once the held records reach count. A
            // null bean skips the refresh layout entirely.
            fragment.binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }
}
