/*
 * When tenant config arrives, opens the password-set screen with a bundle. The bundle holds
 * forget_password false, the config as pwd_rule, and force_password_change from the current user
 * info.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginPasswordFragment
import com.nova.novalink.R

class PasswordTenantConfigObserver<T> constructor(val fragment: LoginPasswordFragment) :
    Observer<TenantConfigBean> {
    override fun onChanged(it: TenantConfigBean) {
        val bundle = Bundle()
        bundle.putBoolean("forget_password", false)
        bundle.putSerializable("pwd_rule", it)
        val userInfo: UserInfo? = fragment.mViewModel.userInfo.value
        // When user info is null, the force_password_change key is left out of the bundle.
        if (userInfo != null) {
            bundle.putBoolean("force_password_change", userInfo.forcePasswordChange)
        }
        // Navigation throws IllegalArgumentException if the current destination has no such
        // action.
        fragment.findNavController().navigate(R.id.action_passwordFragment_to_passwordSetFragment, bundle)
    }
}
