package unnamed

import com.bytedance.topgo.activity.MainActivity

/** The employee Wi-Fi certificate request's answer: once issued (status 1) the Wi-Fi setting is read again to use it. */
class ApplyCertResultHandler(private val activity: MainActivity) : (EmployeeWifiCertResult) -> Unit {
    override fun invoke(result: EmployeeWifiCertResult) {
        if (result.status == 1) activity.employeeWifiViewModel.getWifiSetting()
    }
}
