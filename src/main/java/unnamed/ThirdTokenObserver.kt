/*
 * Takes each new value as a third-party token, shows loading and asks the view model to check the
 * token, with a callback built on this observer.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.fragment.LoginAccountFirstFragment

class ThirdTokenObserver(val fragment: LoginAccountFirstFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // A value that is not a String makes this cast throw.
        val thirdToken = value as String
        fragment.showLoading()
        fragment.thirdPartyLoginViewModel.checkThirdToken(thirdToken, ThirdTokenCheckCallback(this))
    }
}
