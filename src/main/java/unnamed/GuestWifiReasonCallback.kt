/*
 * Stores the chosen reason index in the fragment's adapter and redraws the list. A missing adapter
 * is skipped, and a null or non-Int argument makes the cast throw.
 */
package unnamed

import com.bytedance.topgo.fragment.GuestWifiInfoFragment

class GuestWifiReasonCallback constructor(val fragment: GuestWifiInfoFragment) :
    ValueCallback<Any?> {
    override fun onCallback(reason: Any?) {
        val index = reason as Int
        fragment.adapter?.let {
            it.selectedReason = index
            it.notifyDataSetChanged()
        }
    }
}
