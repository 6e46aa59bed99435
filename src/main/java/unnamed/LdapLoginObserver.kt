/*
 * For each emitted UserInfo, shows the fragment's loading state, then has its view model sign with
 * a callback holding fragment and user.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginAccountLdapFragment

class LdapLoginObserver(private val fragment: LoginAccountLdapFragment) : Observer<UserInfo> {
    override fun onChanged(userInfo: UserInfo) {
        fragment.showLoading()
        fragment.viewModel.signWithCallback(LoginSignCallback<Boolean>(fragment, userInfo))
    }
}
