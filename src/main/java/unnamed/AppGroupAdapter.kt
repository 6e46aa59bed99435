/*
 * Shows a list of app groups, where each entry flagged as a header becomes a search title row and
 * every other entry becomes a titled four-column grid of its apps. getItemViewType turns the
 * isHeader flag into one of two view types, onCreateViewHolder inflates and hand-binds the
 * matching layout, and onBindViewHolder fills group rows with a new inner adapter. The groups list
 * is the shared state all three read, so callers change it and then notify the adapter as
 * RecyclerView requires. Clicks on a header row go out through clickCallback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.AppGroupBean
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger
import com.nova.novalink.R

class AppGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any view type other than headerViewType gets the group layout in onCreateViewHolder.
     */
    val headerViewType = 1
    val itemViewType = 2

    /**
     * getItemCount and onBindViewHolder both index this list, so it must not shrink before the
     * adapter is notified.
     */
    val groups = ArrayList<AppGroupBean>()

    /**
     * Called with 1 when a header row is clicked; while null, header clicks do nothing.
     */
    var clickCallback: ValueCallback<Int>? = null

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (groups[position].isHeader) {
            headerViewType
        } else {
            itemViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerViewType) {
            // Bind the search title layout by hand, failing on a missing view
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_title, parent, false)
            val tvSearch = view.findViewById<TextView>(R.id.tv_search)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_search)
                )
            val binding = ItemSearchTitleBinding(view as FrameLayout, tvSearch)
            return SearchTitleViewHolder(binding)
        } else {
            // Bind the app group layout by hand; missingId tracks the first view not found
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_app_group, parent, false)
            // missingId moves ahead before each lookup, so the exception names the first absent
            // view; if tv_group_title is missing, the message names tv_group_title, not rv_list.
            var missingId = R.id.rv_list
            val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
            if (rvList != null) {
                missingId = R.id.tv_group_title
                val tvGroupTitle = view.findViewById<TextView>(R.id.tv_group_title)
                if (tvGroupTitle != null) {
                    missingId = R.id.tv_show_all_apps
                    val tvShowAllApps = view.findViewById<TextView>(R.id.tv_show_all_apps)
                    if (tvShowAllApps != null) {
                        val viewHolder = AppGroupViewHolder(
                            ItemAppGroupBinding(
                                view as ConstraintLayout,
                                rvList,
                                tvGroupTitle,
                                tvShowAllApps
                            )
                        )
                        return viewHolder
                    }
                }
            }
            // Reached only when one of the three lookups returned null.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header positions are read too, but nothing is bound for them.
        val data = groups[position]
        if (holder is AppGroupViewHolder) {
            val viewHolder = holder as AppGroupViewHolder
            viewHolder.binding.tvGroupTitle.text = data.name

            // A group with null items gets its title only; the toggle, label and list keep
            // whatever this recycled holder last showed.
            val items = data.items ?: return
            // The toggle appears only above eight apps: 9 shows it, 8 hides it.
            viewHolder.binding.tvShowAllApps.visibility =
                if (items.size > 8) View.VISIBLE else View.GONE

            // A new inner adapter is made on each bind, and the click listener gets this same
            // instance, so the toggle acts on the list now on screen.
            val appsAdapter = HomeFeatAdapter()
            appsAdapter.showAll = data.showAll
            appsAdapter.submitList(items)

            viewHolder.updateShowAllLabel(data.showAll, items.size)

            viewHolder.binding.tvShowAllApps.setOnClickListener(
                ShowAllClickListener(appsAdapter, viewHolder, data)
            )

            // The layout manager is replaced on every bind, with four columns per row.
            viewHolder.binding.rvList.layoutManager =
                NoScrollGirdLayoutManger(viewHolder.binding.root.context, 4)
            viewHolder.binding.rvList.adapter = appsAdapter
        }
    }

    class AppGroupViewHolder(val binding: ItemAppGroupBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * Collapsed shows the show-all text formatted with count plus a down arrow at the end;
         * expanded shows the hide text plus an up arrow.
         */
        fun updateShowAllLabel(showAll: Boolean, count: Int) {
            binding.tvShowAllApps.text = if (!showAll) {
                TopGoApplication.instance.getString(R.string.apps_showall, count)
            } else {
                TopGoApplication.instance.getString(R.string.apps_hide)
            }

            binding.tvShowAllApps.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                if (showAll) R.drawable.ic_arr_top_blue else R.drawable.ic_arr_down_blue,
                0
            )
        }
    }

    /**
     * Inner so it can reach clickCallback; the listener reads it at click time, so a callback
     * assigned after the holder is made still fires.
     */
    inner class SearchTitleViewHolder(val binding: ItemSearchTitleBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        init {
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickCallback?.onCallback(1)
                }
            })
        }
    }
}
