package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.bytedance.topgo.bean.HomeMenuItem

/**
 * Lets DiffUtil treat menu items with the same type as one item, and redraws that item only when
 * equals reports a change.
 */
class HomeMenuItemDiffCallback : DiffUtil.ItemCallback<HomeMenuItem>() {
    override fun areItemsTheSame(oldItem: HomeMenuItem, newItem: HomeMenuItem): Boolean {
        return oldItem.type == newItem.type
    }

    override fun areContentsTheSame(oldItem: HomeMenuItem, newItem: HomeMenuItem): Boolean {
        return oldItem == newItem
    }
}
