/*
 * Records a chosen search result at the front of the fragment's most-recent-first history, then
 * saves it in the background under a lowercased hashed key.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class HomeAppSearchCallback<T>(val fragment: HomeAppSearchFragment) : ValueCallback<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onCallback(t: T) {
        // Throws ClassCastException if the callback receives anything other than a LabInfoBean.
        val labInfoBean = t as LabInfoBean
        if (fragment.searchHistory == null) {
            fragment.searchHistory = ArrayList()
        }
        val history = fragment.searchHistory
        if (history == null) {
            return
        }
        if (history.contains(labInfoBean)) {
            history.remove(labInfoBean)
            history.add(0, labInfoBean)
        } else {
            // Trims only once the list holds more than 10 entries, so it can reach 11: at 11
            // entries one is dropped and one is added.
            if (history.size > 10) {
                history.removeLast()
            }
            history.add(0, labInfoBean)
        }

        val key = HashUtils.getStringHash(fragment.searchHistoryKey).lowercase(Locale.getDefault())
        fragment.viewModel.viewModelScope.launch(Dispatchers.IO, block = SearchSaveTask(key, fragment, labInfoBean))
    }
}
