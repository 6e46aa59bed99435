/*
 * Handles a banner click. Null or empty links are ignored; otherwise the link is reported through
 * the home view model and then routed from the fragment's activity.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.viewmodel.HomeViewModel

class BannerClickCallback<T> constructor(val fragment: HomeFragment) : ValueCallback<Any?> {
    override fun onCallback(linkUrl: Any?) {
        val link = linkUrl as String?
        if (TextUtils.isEmpty(link)) {
            return
        }
        val model: HomeViewModel = fragment.homeViewModel
        model.reportClickBanner(link!!)
        // When the fragment is detached, activity is null and routing is skipped, but the report
        // has already been made.
        fragment.activity?.let { routeLink(it, link) }
    }
}
