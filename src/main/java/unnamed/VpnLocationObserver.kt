/*
 * Handles a new list of VPN locations by storing it in the shared location cache and choosing a
 * cloud node for the fragment's view model. It then refreshes the server item and starts pinging
 * the cached locations, with a callback tied to the fragment. The cache is written first, so the
 * ping reads this same list, null included.
 */
package unnamed

import androidx.lifecycle.Observer
import org.apache.commons.collections4.CollectionUtils

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.fragment.VpnSettingFragment

// 检测完网络位置，开始网络位置的ping
class VpnLocationObserver(private val fragment: VpnSettingFragment) :
    Observer<List<VpnLocationBean>> {
    override fun onChanged(value: List<VpnLocationBean>?) {
        VpnLocationCacheManager.networkVpnLocBeans = value
        // A null list skips the search, so any earlier cloud node stays in the view model.
        if (value != null) {
            // The first non-"Auto" location whose first node is a cloud node becomes the cloud node
            for (bean in value) {
                if ("Auto" != bean.name) {
                    val vpnDotBeans = bean.vpnDotBeans
                    if (CollectionUtils.isNotEmpty(vpnDotBeans) && "cloud" == vpnDotBeans[0].type) {
                        fragment.getViewModel().mCloudNodeBean = bean
                        break
                    }
                }
            }
        }
        fragment.updateVpnServerItem(false)
        VpnLocationPingManager.execute(
            VpnLocationCacheManager.networkVpnLocBeans,
            VpnPingCallback(fragment)
        )
    }
}
