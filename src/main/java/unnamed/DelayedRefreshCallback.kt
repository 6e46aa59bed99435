/*
 * On any callback value, posts a RefreshRootViewRunnable wrapping this callback to the main
 * handler after 300 ms.
 */
package unnamed

import com.bytedance.topgo.fragment.HomeFragment

internal class DelayedRefreshCallback<T>(@JvmField val fragment: HomeFragment) : ValueCallback<Any?> {

    override fun onCallback(data: Any?) {
        val isActive = data as Boolean?
        MainHandler.handler.postDelayed(RefreshRootViewRunnable(this), 300)
    }
}
