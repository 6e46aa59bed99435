/*
 * Reacts to the result string of adding an OTP on the home screen. The exact value "success" shows
 * a confirmation message and refreshes the OTP and VPN card layouts; any other non-null string is
 * shown as a short toast.
 */
package unnamed

import android.widget.Toast
import androidx.lifecycle.Observer
import com.bytedance.topgo.fragment.HomeFragment
import com.nova.novalink.R

class HomeOtpObserver(val fragment: HomeFragment) : Observer<String> {
    override fun onChanged(otpMessage: String?) {
        if ("success" == otpMessage) {
            CommonUtils.showMessage(
                    fragment.activity, fragment.getString(
                    R.string.otp_add_success_tips,
                    fragment.getString(R.string.app_name)
            ), fragment.getString(R.string.otp_add_success), null
            )
            fragment.refreshOtpLayout()
            fragment.restoreVpnCardLayout()
        } else if (otpMessage != null) {
            CommonUtils.showToast(otpMessage, Toast.LENGTH_SHORT)
        }
    }


}
