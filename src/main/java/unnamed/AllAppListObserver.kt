/*
 * Rebuilds the home app list as grouped sections whenever a new application list arrives. The
 * loading dialog is dismissed first. If applications are present, each app goes under the
 * view-model group whose id equals its non-zero groupId, and groups left with no apps are dropped.
 * Unmatched apps that are not pinned collect in a trailing default group. The final order is a
 * header entry, an optional common-apps group built from the recommended list, the remaining named
 * groups, then the default group, all placed in a new AppGroupAdapter that is stored on the
 * fragment and set on rvApps.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.AppGroupBean
import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.fragment.HomeAppListFragment
import com.nova.novalink.R

internal class AllAppListObserver<T>(@JvmField val fragment: HomeAppListFragment) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        val appListData = data as ApplicationListBean?
        fragment.dismissLoadingDialog()
        // With null data or null applications nothing after the dialog dismissal runs, so the
        // current adapter stays.
        appListData?.applications?.let { contentNN ->
            var list = (fragment.viewModel.appGroupList.value as AppGroupListBean?)?.items
            // Without group data every app falls through to the default group, or is dropped if
            // pinned.
            if (list == null) {
                list = ArrayList<AppGroupBean>()
            }
            val resultMap: MutableMap<Int, ArrayList<LabInfoBean>> = HashMap()
            val commonAppsData: MutableList<LabInfoBean>? =
                (fragment.viewModel.recommendAppList.value as ApplicationListBean?)?.applications
            // 添加“常用应用”栏目
            var commonAppGroup: AppGroupBean? = null
            if (!commonAppsData.isNullOrEmpty()) {
                commonAppGroup = AppGroupBean()
                commonAppGroup.name = fragment.getString(R.string.home_common_app_title)
                commonAppGroup.items = ArrayList<LabInfoBean>()
                commonAppGroup.items?.addAll(commonAppsData)
            }
            // 未分组
            val otherGroup = AppGroupBean()
            otherGroup.name = fragment.getString(R.string.apps_group_default)
            otherGroup.items = ArrayList<LabInfoBean>()
            // A repeated group id just resets its bucket, and both groups then receive the same
            // list.
            for (bean in list) {
                resultMap[bean.id] = ArrayList()
            }
            for (bean in contentNN) {
                // Example with groups 3 and 5: an app with groupId 5 joins group 5, while groupId
                // 0 or 7 goes to the default group unless pin is set, in which case it is dropped.
                if (resultMap.containsKey(bean.groupId) && bean.groupId != 0) {
                    val mutableListOf = resultMap[bean.groupId]
                    mutableListOf?.add(bean)
                } else {
                    // 过滤掉星标项
                    if (!bean.pin) {
                        (otherGroup.items as ArrayList<LabInfoBean>).add(bean)
                    }
                }
            }
            // Removal goes through the iterator so empty groups can be dropped during the loop.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val group = iterator.next()
                val groupApps = resultMap[group.id]
                if (groupApps.isNullOrEmpty()) {
                    iterator.remove()
                } else {
                    group.items = groupApps
                }
            }
            val headerItem = AppGroupBean()
            headerItem.isHeader = true
            list.add(0, headerItem)
            commonAppGroup?.run {
                list.add(1, this)
            }
            if (!otherGroup.items.isNullOrEmpty()) {
                list.add(otherGroup)
            }
            var appGroupAdapter = AppGroupAdapter().apply {
                fragment.groupAdapter = this
                groups.clear()
                groups.addAll(list)
            }
            appGroupAdapter?.apply {
                notifyDataSetChanged()
                // The click callback receives the full application list, not just the grouped
                // apps.
                clickCallback = SearchRowClickCallback<Any?>(contentNN, fragment)
            }
            fragment.mBinding.rvApps.adapter = appGroupAdapter
        }
    }

}
