package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.bean.VpnLocationBean

/** VPN locations are the same row by name; a row changes when its ping result does. */
class VpnNodeDiffCallback : DiffUtil.ItemCallback<VpnLocationBean>() {
    override fun areItemsTheSame(oldItem: VpnLocationBean, newItem: VpnLocationBean) = oldItem.name == newItem.name

    override fun areContentsTheSame(oldItem: VpnLocationBean, newItem: VpnLocationBean) =
        oldItem === newItem && VpnLocationCacheManager.getDotHasTest(oldItem) == VpnLocationCacheManager.getDotHasTest(newItem)
}
