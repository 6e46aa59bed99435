/*
 * Caches a received tenant config under "tenant_config", then refreshes the drawer menu with an
 * update flag that is false when no setting info has loaded.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.TenantConfigBean

class PerformTenantConfigFunction(private val receiver: MainActivity) :
    (TenantConfigBean) -> Unit {

    override fun invoke(conf: TenantConfigBean) {
        AppStore.getInstance().cache.put("tenant_config", conf)
        val value = receiver.homeViewModel.settingInfo.value
        receiver.updateDrawerMenu(value != null && value.isUpdate)
    }
}
