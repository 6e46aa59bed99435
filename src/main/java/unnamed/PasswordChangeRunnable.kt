package unnamed

import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.fragment.AccountPasswordChangeFragment

/**
 * Logs out through the fragment's activity, which is null if the fragment is detached.
 */
internal class PasswordChangeRunnable(@JvmField val fragment: AccountPasswordChangeFragment) : Runnable {

    override fun run() {
        BaseActivity.logout2(fragment.activity, null)
    }
}
