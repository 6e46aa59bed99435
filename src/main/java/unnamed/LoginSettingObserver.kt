package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.fragment.LoginAccountFirstFragment

/**
 * On any change, whatever the value, requests third-party login info and hands the result to
 * ThirdPartyInfoCallback.
 */
class LoginSettingObserver(private val fragment: LoginAccountFirstFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        fragment.thirdPartyLoginViewModel.getThirdPartyLoginInfo(ThirdPartyInfoCallback(fragment))
    }
}
