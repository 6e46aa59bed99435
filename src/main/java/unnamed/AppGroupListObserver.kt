/*
 * On every change, even to null, has the fragment's view model reload all apps; the value is
 * ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.fragment.HomeAppListFragment

class AppGroupListObserver(val fragment: HomeAppListFragment) : Observer<AppGroupListBean?> {

    override fun onChanged(dataBean: AppGroupListBean?) {
        fragment.viewModel.getAllApp()
    }
}
