package unnamed

import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.fragment.AccountPasswordChangeFragment

/**
 * Logs out through the fragment's activity, taken when posted: the navigation that follows detaches the fragment.
 */
internal class PasswordChangeRunnable(@JvmField val fragment: AccountPasswordChangeFragment) : Runnable {
    private val activity = fragment.activity

    override fun run() {
        BaseActivity.logout(activity, null)
    }
}
