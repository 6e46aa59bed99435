/*
 * When the dialog closes, looks up the VPN location that fits the current mode and updates the
 * node icon only if one is found.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.fragment.HomeFragment

class HomeVpnDismissListener(val fragment: HomeFragment) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Any mode value other than FULL's, including unknown ones, is treated as SPLIT.
        val currentMode = when {
            fragment.homeViewModel.currentVpnMode == VpnInfoBean.VpnMode.FULL.mode -> VpnInfoBean.VpnMode.FULL
            else -> VpnInfoBean.VpnMode.SPLIT
        }
        val fitLocation: VpnLocationBean? = VpnUtils.getFitVpnLocation(fragment.activity, currentMode)
        if (fitLocation != null) {
            fragment.updateVpnNodeIcon(fitLocation)
        }
    }
}
