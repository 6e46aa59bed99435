/*
 * Loads cached notification messages on the IO dispatcher, keyed by the ref's current string. It
 * stores them on the fragment back in the caller's context and then refreshes the banner. A null
 * store leaves the list null.
 */
package unnamed

import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.bytedance.topgo.fragment.HomeFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotifyInfoCacheLoader(
    val fragment: HomeFragment,
    val cacheKey: Ref.ObjectRef<String>
) {
    suspend fun load() {
        fragment.notifyMessages = withContext(Dispatchers.IO) {
            JsonCacheHolder.getInstance().store?.get(cacheKey.element, NotifyInfoListType().type) as ArrayList<WsNotifyMsgBean>?
        }
        fragment.updateNotifyBanner()
    }
}
