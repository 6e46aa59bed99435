/*
 * Error callback for the main screen: an ActionError logs the user out through BaseActivity, and
 * every other throwable is ignored.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.network.error.ActionError

class MainActivityErrorHandler(private val activity: MainActivity) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        if (it is ActionError) {
            BaseActivity.logout(activity, null)
        }
    }
}
