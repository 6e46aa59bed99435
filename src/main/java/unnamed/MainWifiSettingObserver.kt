/*
 * Handles new Wi-Fi settings on the main screen. It hands them to the application and caches them
 * under "guest_wifi_setting". When employee settings are present, it also saves their CSR info and
 * may request a client certificate.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.WifiSettingBean

public class MainWifiSettingObserver(val activity: MainActivity) : Observer<WifiSettingBean> {

    override fun onChanged(wifiSetting: WifiSettingBean) {
        TopGoApplication.getInstance().updateWifiSetting(wifiSetting)
        CommonUtils.logInfo(activity.logTag)
        AppStore.getInstance().cache.put("guest_wifi_setting", wifiSetting)
        wifiSetting.employeeSetting?.let { employeeSetting ->
            activity.employeeWifiViewModel.saveCsrInfo(employeeSetting)
            // A certificate is requested only when status is 0, "eap-tls" is a supported auth
            // type, and none is stored.
            if (employeeSetting.status == 0 && employeeSetting.supportAuthTypes?.contains("eap-tls") == true) {
                // A null or empty stored "wifi_client_cert" counts as missing; any non-empty
                // string skips the request.
                val isCsrMissing = AppStore.getInstance().getString("wifi_client_cert", null)?.isEmpty() ?: true
                if (isCsrMissing) {
                    activity.employeeWifiViewModel.applyCert(false)
                }
            }
        }
    }
}
