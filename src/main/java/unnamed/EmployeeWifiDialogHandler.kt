/*
 * Dialog listener whose confirm and cancel both just dismiss the activity's permission dialog, and
 * do nothing when none is set.
 */
package unnamed

import com.bytedance.topgo.activity.EmployeeWifiActivity
import com.bytedance.topgo.bean.WifiSettingBean

class EmployeeWifiDialogHandler(val activity: EmployeeWifiActivity, setting: WifiSettingBean.EmployeeSetting) : WifiDialogHelper.WifiDialogListener {
    override fun onConfirm() {
        activity.permissionDialog?.dismiss()
    }

    override fun onCancel() {
        activity.permissionDialog?.dismiss()
    }
}
