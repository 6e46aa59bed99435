/*
 * Ignores null user info. On the "feilian" platform with forced initial reset enabled and the
 * start password in use, it fetches the tenant config instead of signing. Otherwise it shows
 * loading and signs with a LoginSignCallback.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginAdminOtpFragment

class LoginAdminOtpObserver<T>(@JvmField val fragment: LoginAdminOtpFragment) : Observer<UserInfo?> {

    override fun onChanged(userInfo: UserInfo?) {
        if (userInfo != null) {
            if ("feilian" == fragment.viewModel.mLoginPlatform) {
                if (fragment.enableForceInitialResetPassword && userInfo.useStartPassword) {
                    fragment.viewModel.getTenantConfig()
                    return
                }
            }
            fragment.showLoading()
            fragment.viewModel.signWithCallback(LoginSignCallback<Boolean>(fragment, userInfo))
        }
    }
}
