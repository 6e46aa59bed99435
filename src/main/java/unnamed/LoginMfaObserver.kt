/*
 * On a tenant config update, navigates from the MFA screen to the password setting screen, passing
 * the forget-password flag and the config as the password rule.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.fragment.LoginMfaFragment
import com.nova.novalink.R

class LoginMfaObserver<T>(@JvmField val fragment: LoginMfaFragment) : Observer<T> {

    override fun onChanged(t: T) {
        val conf = t as TenantConfigBean
        val bundle = Bundle()
        bundle.putBoolean("forget_password", fragment.forgetPassword)
        bundle.putSerializable("pwd_rule", conf)
        val value = fragment.mViewModel.userInfo.value
        // The force_password_change key is only put when user info is loaded; otherwise it is
        // absent from the bundle.
        if (value != null) {
            bundle.putBoolean("force_password_change", value.forcePasswordChange)
        }
        val controller: NavController? = fragment.navController
        controller?.navigate(R.id.action_mfaFragment_to_passwordSetFragment, bundle)
    }
}
