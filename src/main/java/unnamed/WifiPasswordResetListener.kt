/*
 * Dialog click handler that asks the employee Wi-Fi password fragment's view model to reset the
 * password, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment

class WifiPasswordResetListener(@JvmField val fragment: EmployeeWifiPwdFragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        fragment.viewModel.resetEmployeePassword()
    }
}
