/*
 * Turns each server-sent check config into a new item built from its name alone, replaces the
 * activity's item list, redraws the adapter, and only then starts the security check.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.SecurityCheckActivity
import com.bytedance.topgo.bean.SecurityCheckItemBean
import com.bytedance.topgo.bean.SecurityConfig

/** Lists the checks the server sent, unchecked, and runs them. */
class SecurityConfigObserver(private val activity: SecurityCheckActivity) : Observer<List<SecurityConfig>> {
    override fun onChanged(value: List<SecurityConfig>) {
        // The previous list is replaced, not merged, so items from an earlier config are dropped.
        activity.checkItems = value.map { SecurityCheckItemBean(it.name) }
        activity.adapter.items = activity.checkItems
        activity.adapter.notifyDataSetChanged()
        activity.viewModel.doSecurityCheck()
    }
}
