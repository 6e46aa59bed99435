/*
 * For each emitted tenant config, navigates from the admin OTP screen to the password setup screen
 * and passes the config and flags in a bundle.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.fragment.LoginAdminOtpFragment
import com.nova.novalink.R

class TenantConfigObserver<T>(val fragment: LoginAdminOtpFragment) : Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: T) {
        val bundle = Bundle().apply {
            putBoolean("forget_password", fragment.forgetPassword)
            // Throws ClassCastException for any value that is not a TenantConfigBean.
            putSerializable("pwd_rule", it as TenantConfigBean)
            // This flag is left out when no user info is loaded yet.
            fragment.mViewModel.userInfo.value?.let {info ->
                putBoolean("force_password_change", info.forcePasswordChange)
            }
        }
        fragment.findNavController().navigate(R.id.action_adminOtpFragment_to_passwordSetFragment, bundle)
    }
}
