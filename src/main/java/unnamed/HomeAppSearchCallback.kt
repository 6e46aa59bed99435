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
        val labInfoBean = t as LabInfoBean
        if (fragment.searchHistory == null) {
            fragment.searchHistory = ArrayList()
        }
        val qLabList = fragment.searchHistory
        if (qLabList == null) {
            return
        }
        // Picking an entry again moves it to the front instead of adding a duplicate.
        if (qLabList.contains(labInfoBean)) {
            qLabList.remove(labInfoBean)
            qLabList.add(0, labInfoBean)
        } else {
            // Trims only when size exceeds 10, so the list settles at 11: 11 becomes 10, then 11
            // after the add.
            if (qLabList.size > 10) {
                qLabList.removeLast()
            }
            qLabList.add(0, labInfoBean)
        }

        val s = HashUtils.getStringHash(fragment.searchHistoryKey).lowercase(Locale.getDefault())
        fragment.viewModel.viewModelScope.launch(Dispatchers.IO, block = SearchSaveTask(s, fragment, labInfoBean))
    }
}
