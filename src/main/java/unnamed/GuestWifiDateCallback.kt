package unnamed

import com.bytedance.topgo.fragment.GuestWifiInfoFragment

/** The picked visit date (epoch ms) becomes the form's time. */
class GuestWifiDateCallback(val fragment: GuestWifiInfoFragment) : ValueCallback<Long> {
    override fun onCallback(param: Long) {
        fragment.adapter?.let {
            it.baseTimeMillis = param
            it.notifyDataSetChanged()
        }
    }
}
