/*
 * A suspend block that writes the fragment's search history as JSON and then opens the chosen
 * app's link on the main thread.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves the search history under key, then opens the picked app. */
class SearchSaveTask(
    private val key: String,
    private val fragment: HomeAppSearchFragment,
    private val bean: LabInfoBean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppStore.getInstance().putString(key, TopGoApplication.getGson().toJson(fragment.searchHistory))
        withContext(Dispatchers.Main) {
            // If the fragment is detached or the bean has no link, the history is saved but
            // nothing opens; the title stands in for a missing name.
            val activity = fragment.activity ?: return@withContext
            bean.link?.let { handleLink(activity, it, bean.name ?: bean.title) }
        }
    }
}
