/*
 * Handles any login-account error by clearing the fragment's agreement with null, and ignores the
 * throwable itself.
 */
package unnamed

import com.bytedance.topgo.fragment.LoginAccountFirstFragment

class LoginAccountErrorHandler(
    private val fragment: LoginAccountFirstFragment
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        fragment.setAgreement(null)
    }
}
