package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.BaseActivity

/** A failed TGC refresh masks the screen as a missing TGC does. */
class TgcRefreshCallback(private val activity: MainActivity) : ValueCallback<Boolean> {
    override fun onCallback(refreshed: Boolean) {
        if (!refreshed) BaseActivity.mask(activity, null)
    }
}
