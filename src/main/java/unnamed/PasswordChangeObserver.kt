/*
 * Ends the button's loading state on every status and ignores empty ones. Only on "success" does
 * it record the change, navigate to account home and post a follow-up 500 ms later.
 */
package unnamed

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.fragment.AccountPasswordChangeFragment
import com.nova.novalink.R

class PasswordChangeObserver(val fragment: AccountPasswordChangeFragment) : Observer<String> {
    override fun onChanged(newStatus: String) {
        fragment.pwdBinding.loadingButton.hideLoading()
        if (TextUtils.isEmpty(newStatus)) {
            return
        }
        if ("success" == newStatus) {
            CommonUtils.onPasswordChanged()
            fragment.findNavController().navigate(R.id.action_pwdChangeFragment_to_accountHomeFragment)
            // Handler() binds to the current thread's looper.
            Handler().postDelayed(PasswordChangeRunnable(fragment), 500L)
        }
    }
}
