/*
 * Passes each WifiSettingBean update to EmployeeWifiCertFragment.bindWifiSetting.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.fragment.EmployeeWifiCertFragment

class WifiSettingObserver(val fragment: EmployeeWifiCertFragment) : Observer<Any> {
    override fun onChanged(result: Any?) {
        // The cast is non-null, so a null value throws here.
        val wifiSettingBean = result as WifiSettingBean
        fragment.bindWifiSetting(wifiSettingBean)
    }
}
