/*
 * Builds every row in code as one padded TextView and fills it from items. Nothing here notifies
 * the adapter when items changes, so the caller that fills it must do so. Binding sets the title
 * and the dot, and gives the row a click that hands its item to listener.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.AboutItemBean

/** The about screen's rows: the item's title, with a red dot while it is highlighted (an update is waiting). */
class AboutAdapter : RecyclerView.Adapter<AboutAdapter.Holder>() {
    val items = ArrayList<AboutItemBean>()
    var listener: AboutItemClickListener? = null

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * 16 dp converted to pixels and used on all four sides.
         */
        val padding = DisplayUtils.dpToPx(parent.context, 16f)
        val title = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            textSize = 15f
        }
        return Holder(title)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        val dot = if (item.highLight) GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
            val size = DisplayUtils.dpToPx(holder.title.context, 8f)
            setSize(size, size)
            // Needed because setCompoundDrawables draws with the drawable's bounds as given,
            // unlike setCompoundDrawablesWithIntrinsicBounds.
            setBounds(0, 0, size, size)
        } else null
        // A null end drawable clears a dot left on a recycled row.
        holder.title.setCompoundDrawables(null, null, dot, null)
        // listener is read at click time, so a null listener drops the click.
        holder.title.setOnClickListener { listener?.onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
