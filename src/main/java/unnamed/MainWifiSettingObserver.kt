package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.WifiSettingBean

public class MainWifiSettingObserver(val activity: MainActivity) : Observer<WifiSettingBean> {

    override fun onChanged(guestNetInfo: WifiSettingBean) {
        val mainActivity = activity
        val logTag = mainActivity.logTag
        TopGoApplication.getInstance().updateWifiSetting(guestNetInfo)
        CommonUtils.logInfo(logTag)
        AppStore.getInstance().cache.put("guest_wifi_setting", guestNetInfo)
        guestNetInfo.employeeSetting?.let { employeeSetting ->
            mainActivity.employeeWifiViewModel.saveCsrInfo(employeeSetting)
            // A certificate is requested only when status is 0, eap-tls is supported, and no CSR
            // is stored.
            if (employeeSetting.status == 0 && employeeSetting.supportAuthTypes?.contains("eap-tls") == true) {
                // A null CSR counts as missing, the same as an empty one.
                val isCsrMissing = AppStore.getInstance().getString("wifi_client_cert", null)?.isEmpty() ?: true
                if (isCsrMissing) {
                    mainActivity.employeeWifiViewModel.applyCert(false)
                }
            }
        }
    }
}
