/*
 * Shows LabInfoBean apps as icon-and-label rows and hands the tapped one to onPick;
 * LabInfoDiffCallback lets ListAdapter work out which rows changed when a new list is submitted.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.LabInfoBean
import com.nova.novalink.R

/** The search page's apps (found, or picked before); a click hands the app to onPick. */
class AppSearchAdapter(private val onPick: ValueCallback<LabInfoBean>) :
    ListAdapter<LabInfoBean, AppSearchAdapter.Holder>(LabInfoDiffCallback()) {

    inner class Holder(val binding: ItemHomeFeatBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * Inflating against the parent without attaching keeps the row's layout parameters and
         * leaves adding the row to the RecyclerView.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_feat, parent, false)
        return Holder(ItemHomeFeatBinding(view as androidx.constraintlayout.widget.ConstraintLayout,
            view.findViewById(R.id.iv_feat), view.findViewById(R.id.tv_feat)))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // A null name falls back to title.
        holder.binding.tvFeat.text = item.name ?: item.title
        ImageLoader.with(holder.binding.root).load(holder.binding.ivFeat, R.drawable.ic_avatar_placeholder, item.icon)
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now.
        holder.binding.root.setOnClickListener { onPick.onCallback(item) }
    }
}
