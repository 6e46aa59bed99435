package unnamed

import android.view.View
import com.bytedance.topgo.activity.EmployeeWifiActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.nova.novalink.R

/**
 * Employee Wi-Fi credentials: 0 copies the account, 1 copies the admin's name (whom to ask for a
 * hidden password), 2 shows or masks the password, 3 copies the password.
 */
class CopyClickListener(val type: Int, val data: Any, val activity: EmployeeWifiActivity, val setting: WifiSettingBean.EmployeeSetting) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            1 -> ClipboardUtils.copy(setting.adminUserName)
            2 -> {
                activity.passwordVisible = !activity.passwordVisible
                activity.updatePasswordView(data as String)
                return
            }
            else -> ClipboardUtils.copy(data as String)
        }
        CommonUtils.showToast(R.string.wifi_copy_success_msg)
    }
}
