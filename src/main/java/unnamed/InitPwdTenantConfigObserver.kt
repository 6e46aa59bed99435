/*
 * When tenant config arrives, navigates from the initial password fragment to the password set
 * screen. It passes the config as pwd_rule, forget_password as false, and force_password_change
 * from the view model's current user info; that flag is omitted when the user info is null.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.fragment.LoginInitPwdFragment
import com.nova.novalink.R

class InitPwdTenantConfigObserver<T>(val fragment: LoginInitPwdFragment) : Observer<T> {
    override fun onChanged(t: T) {
        t as TenantConfigBean
        val args = Bundle()
        args.putBoolean("forget_password", false)
        args.putSerializable("pwd_rule", t)
        val userInfo = fragment.mViewModel.userInfo.value
        userInfo?.let {
            args.putBoolean("force_password_change", it.forcePasswordChange)
        }
        fragment.findNavController()
            .navigate(R.id.action_loginInitPwdFragment_to_passwordSetFragment, args)
    }


}
