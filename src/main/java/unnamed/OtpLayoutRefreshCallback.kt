/*
 * For any Boolean result, calls refreshOtpLayout on the home fragment, doing nothing when there is
 * none.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity

class OtpLayoutRefreshCallback<T>(val activity: MainActivity) : ResultCallback<Boolean> {
    override fun onResult(o: Boolean) {
        (activity.getHomeFragment() ?: return).refreshOtpLayout()
    }
}
