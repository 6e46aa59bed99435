package unnamed

import android.view.View
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.fragment.HomeFragment
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

/**
 * A mode row of the home VPN-mode dialog (mode 0 full, 1 split): the choice is kept (key "vpn_mode"
 * of "vpn_selected") and marked, a connected tunnel changes to it, and the outcome is announced as a
 * VpnModeChangeEvent.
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
        MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).encode("vpn_mode", chosen.mode)
        fragment.homeViewModel.currentVpnMode = chosen.mode
        fragment.updateVpnModeSelection(chosen.mode, binding)
        fragment.updateVpnNodeInfo(location, binding)
        val operator = VpnOperatorImplKt.getInstance(true, true)
        Thread {
            // A connected tunnel reconnects in the new mode; a tunnel that is off uses it on its next connect.
            val info = try { operator.vpnManager?.changeMode() } catch (e: Exception) { null }
            val success = !fragment.homeViewModel.isVpnOn || info?.entity?.status == ConnStatus.ConnStatusSuccess
            MainHandler.handler.post { EventBus.getDefault().post(VpnModeChangeEvent(success)) }
        }.start()
    }
}
