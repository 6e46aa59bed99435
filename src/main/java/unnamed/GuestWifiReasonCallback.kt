package unnamed

import com.bytedance.topgo.fragment.GuestWifiInfoFragment

class GuestWifiReasonCallback constructor(val fragment: GuestWifiInfoFragment) :
    ValueCallback<Any?> {
    override fun onCallback(p0: Any?) {
        // A null or non-Int argument throws. With no adapter, nothing changes.
        val index = p0 as Int
        fragment.adapter?.let {
            it.selectedReason = index
            it.notifyDataSetChanged()
        }
    }
}
