/*
 * Dispatches a chosen login method. It first records authOrder.auth as the login platform, then
 * either runs the custom flow or picks a handler by the auth string: two keys navigate to another
 * account screen, two more share refreshThirdPartyLogin, and the rest each call their own login
 * method.
 */
package unnamed

import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.nova.novalink.R

class PerformAuthClickReference(private val receiver: LoginAccountFirstFragment) : UnaryFunction<LoginAuthOrder, Unit> {
    override fun invoke(authOrder: LoginAuthOrder) {
        // Set before branching, so even the custom flow and unmatched auth strings leave the
        // platform recorded.
        receiver.loginViewModel.mLoginPlatform = authOrder.auth
        // A custom authInfo takes precedence over the auth string.
        if (authOrder.authInfo?.isCustom == true) {
            receiver.loginWithCustomAuth(authOrder.authInfo)
        } else {
        // An auth string matching no branch does nothing beyond the assignment above.
        when (authOrder.auth) {
            "feilian" -> {
                receiver.loginViewModel.mLoginPlatform = "feilian"
                receiver.findNavController().navigate(R.id.action_firstAccountFragment_to_accountFragment)
            }

            "ldap" -> {
                receiver.loginViewModel.mLoginPlatform = "ldap"
                receiver.findNavController().navigate(R.id.action_firstAccountFragment_to_ldapFragment)
            }

            "weixin" -> receiver.loginWithWeixin()

            "authing" -> receiver.loginWithAuthing()

            "dingtalk" -> receiver.loginWithDingtalk()

            "aad" -> receiver.loginWithAad()

            "okta" -> receiver.loginWithOkta()

            "lark" -> receiver.refreshThirdPartyLogin()

            "larksuite" -> receiver.refreshThirdPartyLogin()
        }
        }
    }
}
