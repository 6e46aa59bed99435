/*
 * Renders each security-check bean as one padded text row, with a state mark after its name.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.SecurityCheckItemBean

/** One row per check: its name, and once checked whether it passed. */
class SecurityCheckAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not redraw the rows by itself; null shows zero rows.
     */
    @JvmField var items: List<SecurityCheckItemBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(48, 32, 48, 32) }) {}

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items!![position]
        // An unchecked item shows an ellipsis; a checked item shows a cross when risk is set and a
        // tick otherwise.
        val state = if (!item.isChecked) "…" else if (item.risk) "✗" else "✓"
        (holder.itemView as TextView).text = "${item.name}  $state"
    }
}
