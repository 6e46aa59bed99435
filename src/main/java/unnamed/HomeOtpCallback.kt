/*
 * Whatever value arrives, asks the home fragment's MFA view model for the "get_otp" type.
 */
package unnamed

import com.bytedance.topgo.fragment.HomeFragment

class HomeOtpCallback<T>(
    val fragment: HomeFragment
) : ValueCallback<Any?> {

    override fun onCallback(param: Any?) {
        fragment.mfaViewModel.getMfaType("get_otp")
    }
}
