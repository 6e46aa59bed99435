/*
 * Handles a click on the forgot-password entry according to the configured type. It shows the hint
 * as a message, routes to the link through the activity, or runs a look-up of the current account
 * with the flag set to true.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.fragment.LoginPasswordFragment

class ForgetPasswordClickListener(val fragment: LoginPasswordFragment, val password: LoginSettingBean.ForgetPassword) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any other type, including null, does nothing. Tips and link also do nothing when their
        // text is empty.
        when (password.type) {
            "tips" -> {
                if (!TextUtils.isEmpty(password.hint)) {
                    CommonUtils.showMessage(fragment.activity, password.hint, null, null)
                }
            }

            "link" -> {
                if (!TextUtils.isEmpty(password.link)) {
                    fragment.activity?.let { routeLink(it, password.link!!) }
                }
            }

            "reset" -> {
                fragment.viewModel.lookup(fragment.viewModel.account, true)
            }
        }
    }
}
