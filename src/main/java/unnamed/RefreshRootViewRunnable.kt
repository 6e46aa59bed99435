/*
 * Refreshes the holder fragment's root view; requireBinding is called when run, not when posted.
 */
package unnamed

import com.bytedance.topgo.fragment.HomeFragment

internal class RefreshRootViewRunnable(val holder: DelayedRefreshCallback<*>) : Runnable {
    override fun run() {
        val rootView = holder.fragment.requireBinding().root
        CommonUtils.refreshView(rootView)
    }
}
