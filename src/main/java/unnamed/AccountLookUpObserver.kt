/*
 * Reacts to a look-up result by hiding the fragment's loading button, storing whether MFA is
 * needed on the view model, and navigating to the screen picked by the first entry of the result's
 * auth list. Each value is cast to LookUpBean? before the try block, so any other type throws
 * ClassCastException there. Every route passes the whole auth list as "auth", and the MFA routes
 * also pass the chosen method as "mfa".
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.fragment.LoginAccountFragment
import com.nova.novalink.R

class AccountLookUpObserver<T>(val fragment:LoginAccountFragment ) : Observer<T> {

    override fun onChanged(data: T) {
        data as LookUpBean?
        fragment.mBinding.loadingButton.hideLoading()

        try {
            // A null result sets needMfa to false, because null == true is false.
            fragment.viewModel.needMfa = data?.mfa == true

            data?.let {
                CommonUtils.log(fragment.logTag)

                // An empty auth list stops here with a toast and no navigation, after needMfa has
                // already been set.
                if (ListUtils.isEmpty(it.auth)) {
                    CommonUtils.showToast(fragment.getString(R.string.login_get_config_error))
                    return
                }

                val first = it.auth[0]
                CommonUtils.log(fragment.logTag)
                // Only the first method decides the destination. An unmatched first value, such as
                // auth = ["sso", "password"], takes no branch and leaves the user on this screen.
                when (first) {
                    "password" -> {
                        val b = Bundle().apply {
                            putStringArrayList("auth", ArrayList(it.auth))
                        }
                        fragment.findNavController().navigate(R.id.action_accountFragment_to_passwordFragment, b)
                    }

                    "email" -> {
                        // The email, otp and mobile branches all open the MFA fragment and differ
                        // only in the "mfa" argument.
                        val b = Bundle().apply {
                            putString("mfa", "email")
                            putStringArrayList("auth", ArrayList(it.auth))
                        }
                        fragment.findNavController().navigate(R.id.action_accountFragment_to_mfaFragment, b)
                    }

                    "otp" -> {
                        val b = Bundle().apply {
                            putString("mfa", "otp")
                            putStringArrayList("auth", ArrayList(it.auth))
                        }
                        fragment.findNavController().navigate(R.id.action_accountFragment_to_mfaFragment, b)
                    }

                    "mobile" -> {
                        val b = Bundle().apply {
                            putString("mfa", "mobile")
                            putStringArrayList("auth", ArrayList(it.auth))
                        }
                        fragment.findNavController().navigate(R.id.action_accountFragment_to_mfaFragment, b)
                    }

                    "init_password" -> {
                        val b = Bundle().apply {
                            putStringArrayList("auth", ArrayList(it.auth))
                        }
                        fragment.findNavController().navigate(R.id.action_accountFragment_to_loginInitPwdFragment, b)
                    }
                }
            }
        }catch (error:Exception){
            // Navigation errors, such as an action not valid from the current destination, are
            // logged here instead of being thrown.
            CommonUtils.logError(fragment.logTag, "lookup result not handled", error)
        }
    }
}
