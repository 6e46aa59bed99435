/*
 * On a zero response code, marks the pending guest Wi-Fi dialog as authenticated, dismisses any
 * visible guest dialog and shows a success toast; on any other code, hands the error to the home
 * view model.
 */
package unnamed

import android.widget.Toast
import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.network.BaseResponse
import com.nova.novalink.R

class MainActivityAuthObserver(val activity: MainActivity) : Observer<BaseResponse<*>> {

    override fun onChanged(response: BaseResponse<*>) {
        if (response.code == 0) {
            activity.pendingGuestWifiDialog?.apply { this.authSucceeded = true }
            if (activity.pendingGuestWifiDialog?.isVisible == true) {
                (activity.pendingGuestWifiDialog)?.dismiss()
            }
            activity.guestWifiDialog?.apply {
                if (this.isVisible) {
                    this@MainActivityAuthObserver.activity.guestWifiDialog?.dismiss()
                }
            }
            CommonUtils.showToast(activity.getString(R.string.guest_wifi_auth_success), Toast.LENGTH_SHORT)
        } else {
            // Reads the view model's current auth response rather than the argument passed in.
            activity.homeViewModel.handleCommonMessage(
                activity.guestWifiViewModel.authResponse.value
            )
        }
    }
}
