/*
 * Tells DiffUtil that lab entries with equal links are the same item, and unchanged only when the
 * whole beans are equal.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.bytedance.topgo.bean.LabInfoBean

class LabInfoDiffCallback : DiffUtil.ItemCallback<LabInfoBean>() {

    override fun areItemsTheSame(oldItem: LabInfoBean, newItem: LabInfoBean): Boolean {
        return oldItem.link == newItem.link
    }

    override fun areContentsTheSame(oldItem: LabInfoBean, newItem: LabInfoBean): Boolean {
        return oldItem == newItem
    }
}
