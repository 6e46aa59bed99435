/*
 * On every login-setting change, even to null, calls the fragment's updateLoginSetting; the passed
 * value itself is unused.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.fragment.LoginAccountFragment

class LoginAccountObserver(val fragment: LoginAccountFragment) : Observer<LoginSettingBean?> {
    override fun onChanged(loginSetting: LoginSettingBean?) {
        fragment.updateLoginSetting()
    }
}
