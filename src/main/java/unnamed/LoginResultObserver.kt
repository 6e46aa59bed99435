/*
 * Handles a password login result. On success it stores any returned OTP URL and loads user info,
 * and a result that lists authentication methods sends the user to the MFA screen.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.fragment.LoginPasswordFragment
import com.nova.novalink.R
import java.util.ArrayList

class LoginResultObserver<T>(
    val fragment: LoginPasswordFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val result = value as LoginResult?
        fragment.mBinding.loadingButton.hideLoading()
        // The loading indicator was hidden just before this check, so even a null result ends
        // loading; other results change nothing more.
        if (result != null) {
            try {
                if ("success" == result.loginResult) {
                    if (!TextUtils.isEmpty(result.url)) {
                        AppStore.getInstance().putString("otp", result.url)
                    }
                    fragment.viewModel.getUserInfo()
                } else if (!ListUtils.isEmpty(result.auth)) {
                    val bundle = Bundle().apply {
                        putStringArrayList("auth", ArrayList(result.auth))
                        // The first listed method is passed as the default MFA choice, alongside
                        // the full list.
                        putString("mfa", result.auth[0])
                        putBoolean("login_by_pwd", true)
                    }
                    fragment.findNavController()
                        .navigate(R.id.action_passwordFragment_to_mfaFragment, bundle)
                }
            } catch (e: Exception) {
                // Any exception, including a navigation failure, is only printed, so the screen
                // stays as it is.
                e.printStackTrace()
            }
        }
    }
}
