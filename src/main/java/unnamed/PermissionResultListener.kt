package unnamed

import com.bytedance.topgo.activity.EmployeeWifiActivity
import com.bytedance.topgo.bean.WifiSettingBean

/** The location permission's answer: the tips dialog closes, and a grant reads the connected SSID again. */
class PermissionResultListener(val activity: EmployeeWifiActivity, val setting: WifiSettingBean.EmployeeSetting) : PermissionUtils.Callback {
    override fun onGranted() {
        activity.permissionDialog?.dismiss()
        activity.refreshSelectedSsid()
    }

    override fun onDenied() {
        activity.permissionDialog?.dismiss()
    }
}
