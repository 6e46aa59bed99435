package unnamed

import android.view.View
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.fragment.HomeFragment
import org.greenrobot.eventbus.EventBus

/**
 * A mode row of the home VPN-mode dialog (mode 0 full, 1 split): the choice is kept and marked, a
 * connected tunnel changes to it, and the outcome is announced as a VpnModeChangeEvent.
 */
class HomeVpnModeClickListener(
    private val mode: Int,
    private val fragment: HomeFragment,
    private val binding: DialogVpnSettingBinding,
    private val location: VpnLocationBean?,
    private val policy: VpnInfoBean.VpnMode,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val chosen = if (mode == 0) VpnInfoBean.VpnMode.FULL else VpnInfoBean.VpnMode.SPLIT
        if (chosen.mode == fragment.homeViewModel.currentVpnMode) return
        VpnSelectedPreference.saveChoice(chosen, VpnSelectedPreference.getLocation(), VpnModeUtils.exportId())
        fragment.homeViewModel.currentVpnMode = chosen.mode
        fragment.updateVpnModeSelection(chosen.mode, binding)
        fragment.updateVpnNodeInfo(location, binding)
        val operator = VpnOperatorImplKt.getInstance(true, true)
        // A connected tunnel reconnects in the new mode (the operator announces the outcome); a tunnel
        // that is off uses it on its next connect.
        if (operator.getCurrentStatus()?.entity?.status == ConnStatus.ConnStatusSuccess) {
            operator.changeMode(ValueCallback<Any?> { })
        } else {
            EventBus.getDefault().post(VpnModeChangeEvent(true))
        }
    }
}
