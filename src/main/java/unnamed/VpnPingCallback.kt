package unnamed

import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.fragment.VpnSettingFragment

/** The end of the settings page's location pings (on a worker thread): the lists are redrawn with the delays. */
class VpnPingCallback(private val fragment: VpnSettingFragment) : ValueCallback<VpnLocationBean?> {
    override fun onCallback(param: VpnLocationBean?) {
        MainHandler.handler.post {
            if (fragment.view != null) fragment.updateVpnServerItem(true)
        }
    }
}
