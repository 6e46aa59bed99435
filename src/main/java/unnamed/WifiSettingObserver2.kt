package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.WifiSettingBean

public class WifiSettingObserver(val activity: MainActivity) : Observer<WifiSettingBean> {

    override fun onChanged(guestNetInfo: WifiSettingBean) {
        val mainActivity = activity
        val logTag = mainActivity.logTag
        TopGoApplication.getInstance().updateWifiSetting(guestNetInfo)
        CommonUtils.logInfo(logTag)
        AppStore.getInstance().cache.put("guest_wifi_setting", guestNetInfo)
        guestNetInfo.employeeSetting?.let { employeeSetting ->
            mainActivity.getEmployeeWifiViewModel().saveCsrInfo(employeeSetting)
            // A certificate is requested only when status is 0, eap-tls is supported, and no CSR
            // is stored.
            if (employeeSetting.status == 0 && employeeSetting.supportAuthTypes?.contains("eap-tls") == true) {
                // A null CSR counts as missing, the same as an empty one.
                val isCsrMissing = mainActivity.deviceFlagLazy.value.getCsr()?.isEmpty() ?: true
                if (isCsrMissing) {
                    mainActivity.getEmployeeWifiViewModel().applyCert(false)
                }
            }
        }
        // These run whether or not employeeSetting is present.
        mainActivity.getGuestWifiViewModel().getHasAppliedCert_2()
        mainActivity.getHomeFragment()?.updateNotifyBanner()
    }
}
