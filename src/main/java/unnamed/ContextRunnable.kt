package unnamed

import com.bytedance.topgo.fragment.HomeFragment

class ContextRunnable(val holder: HomeCallback) : Runnable {
    override fun run() {
        // Refreshes the root view of the holder's fragment binding.
        val rootView = HomeFragment.requireBinding(holder.fragment).root
        CommonUtils.refreshView(rootView)
    }
}
