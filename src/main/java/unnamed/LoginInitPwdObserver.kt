/*
 * Reacts to a user-info update and ignores null values. On the feilian platform with
 * useStartPassword set, it fetches the tenant config. Otherwise it shows loading and signs in
 * through a callback that carries the fragment and this user.
 */
package unnamed

import androidx.lifecycle.Observer

import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginInitPwdFragment

class LoginInitPwdObserver(private val fragment: LoginInitPwdFragment) : Observer<UserInfo> {
    override fun onChanged(value: UserInfo?) {
        value ?: return
        if ("feilian" == fragment.viewModel.mLoginPlatform && value.useStartPassword) {
            fragment.viewModel.getTenantConfig()
        } else {
            fragment.showLoading()
            fragment.viewModel.signWithCallback(LoginSignCallback<Boolean>(fragment, value))
        }
    }
}
