/*
 * When called with any value, hides loading and leaves the VPN settings screen by popping the
 * navigation back stack, but only while the fragment's activity is alive.
 */
package unnamed

import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.fragment.VpnSettingFragment

class VpnPopBackCallback<T>(private val fragment: VpnSettingFragment) : ValueCallback<Any?> {
    override fun onCallback(value: Any?) {
        if (DeviceUtils.isActivityAlive(fragment.activity)) {
            // Any exception from hiding loading or popping the back stack is swallowed here.
            try {
                fragment.hideLoading()
                fragment.findNavController().popBackStack()
            } catch (ignore: Exception) {
            }
        }
    }
}
