/*
 * A no-argument callback that reloads all apps through the fragment's view model.
 */
package unnamed

import com.bytedance.topgo.fragment.HomeAppListFragment

class RefreshAppListAction(private val fragment: HomeAppListFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.getAllApp()
    }
}
