package unnamed

import android.view.View
import com.bytedance.topgo.activity.EmployeeWifiActivity

/** The SSID sheet's button closes the sheet. */
class BottomSheetConfirmListener(val activity: EmployeeWifiActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.bottomSheetDialog?.dismiss()
    }
}
