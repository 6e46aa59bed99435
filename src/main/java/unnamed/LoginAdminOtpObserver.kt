package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginAdminOtpFragment

class LoginAdminOtpObserver<T>(@JvmField val fragment: LoginAdminOtpFragment) : Observer<UserInfo?> {

    override fun onChanged(userInfo: UserInfo?) {
        // A null user is ignored.
        if (userInfo != null) {
            if ("feilian" == fragment.getLoginViewModel().mLoginPlatform) {
                // On the feilian platform, a forced reset of the initial password fetches tenant
                // config instead of signing.
                if (fragment.enableForceInitialResetPassword && userInfo.useStartPassword) {
                    fragment.getLoginViewModel().getTenantConfig()
                    return
                }
            }
            fragment.showLoading()
            fragment.getAccountClient().signWithCallback(SignJSCallback(fragment, userInfo))
        }
    }
}
