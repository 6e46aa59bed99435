/*
 * Dialog button listener that, for any button pressed, asks the activity's view model to reset the
 * employee password.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.EmployeeWifiActivity

class EmployeeWifiResetListener(val activity: EmployeeWifiActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.resetEmployeePassword()
    }
}
