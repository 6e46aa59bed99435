package unnamed

import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.fragment.HomeAppListFragment
import com.nova.novalink.R

/** The app list's search row: opens the search page over the listed apps. */
class SearchRowClickCallback<T>(val apps: List<LabInfoBean>, val fragment: HomeAppListFragment) : ValueCallback<Int> {
    override fun onCallback(param: Int) {
        fragment.findNavController().navigate(R.id.action_homeAppListFragment_to_homeAppSearchFragment)
    }
}
