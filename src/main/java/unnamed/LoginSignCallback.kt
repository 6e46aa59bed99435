/*
 * After signing, saves the given user info through MainActivity and continues with
 * SignResultCallback, which opens the main screen.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginBaseAccountFragment

class LoginSignCallback<T>(val fragment: LoginBaseAccountFragment, val info: UserInfo?) : ValueCallback<T> {
    override fun onCallback(event: T) {
        // The event must be a Boolean; it is only logged and does not decide whether the info is
        // saved.
        val success = event as Boolean
        CommonUtils.logInfo("LoginBaseAccountFragment", "sign callback $success")
        // With null info nothing is saved and SignResultCallback is never invoked.
        info?.let {
            MainActivity.saveUserInfo(it, null, SignResultCallback(this))
        }
    }

}
