package unnamed

import android.annotation.SuppressLint
import android.view.View
import com.bytedance.topgo.bean.AppGroupBean

/** A group's "show all" toggle: all its apps, or the first 8 again. */
class ShowAllClickListener(
    val adapter: HomeFeatAdapter,
    val holder: AppGroupAdapter.AppGroupViewHolder,
    val group: AppGroupBean,
) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        group.showAll = !group.showAll
        adapter.showAll = group.showAll
        adapter.notifyDataSetChanged()
        holder.updateShowAllLabel(group.showAll, group.items?.size ?: 0)
    }
}
