/*
 * Click handler for the action views of the employee Wi-Fi screen. It branches on the action
 * number fixed at construction.
 */
package unnamed

import android.view.Gravity
import android.view.View
import com.bytedance.topgo.activity.EmployeeWifiActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.nova.novalink.R

/** Action 0 opens the SSID sheet, 1 asks to confirm a password reset (EmployeeWifiResetListener). */
class ActionClickListener(val action: Int, val activity: EmployeeWifiActivity, val setting: WifiSettingBean.EmployeeSetting) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every action other than 0 takes the reset branch.
        if (action == 0) {
            // Rebinds the SSID rows before the sheet shows. Both calls are skipped while the
            // activity's adapter or dialog is null.
            activity.ssidAdapter?.notifyDataSetChanged()
            activity.bottomSheetDialog?.show()
        } else {
            CommonUtils.showConfirmDialog(activity, activity.getString(R.string.apps_tips_reset_pwd), Gravity.CENTER, null,
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), true, true,
                EmployeeWifiResetListener(activity), null)
        }
    }
}
