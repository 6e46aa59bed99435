/*
 * Shows home menu items through a RecyclerView list adapter, and a diff callback works out what
 * changed between submitted lists. Each row is inflated, and its four child views are found by
 * hand and put into a binding held by an inner holder. Binding a row sets its text, its icon and a
 * highlight marker. Row clicks go from the holder to the adapter's optional listener, together
 * with the clicked position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.HomeMenuItem
import com.nova.novalink.R

class HomeMenuAdapter :
    ListAdapter<HomeMenuItem, RecyclerView.ViewHolder>(HomeMenuItemDiffCallback()) {

    var itemClickListener: ItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast holds because onCreateViewHolder only ever returns MenuViewHolder.
        val menuViewHolder = holder as MenuViewHolder
        menuViewHolder.binding.tvMenu.text = item.name
        menuViewHolder.binding.ivMenu.setImageResource(item.icon)
        // INVISIBLE, not GONE, keeps the marker's space in the row layout.
        if (item.highlight) {
            menuViewHolder.binding.ivHightlight.visibility = View.VISIBLE
        } else {
            menuViewHolder.binding.ivHightlight.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu, parent, false)
        // id of the first child view that could not be found
        var missingId = R.id.iv_arrow
        val ivArrow = view.findViewById<ImageView>(R.id.iv_arrow)
        // Each nested lookup sets missingId before it tries the next view, so the thrown message
        // names the first view that is absent.
        if (ivArrow != null) {
            missingId = R.id.iv_hightlight
            val ivHightlight = view.findViewById<ImageView>(R.id.iv_hightlight)
            if (ivHightlight != null) {
                missingId = R.id.iv_menu
                val ivMenu = view.findViewById<ImageView>(R.id.iv_menu)
                if (ivMenu != null) {
                    missingId = R.id.tv_menu
                    val tvMenu = view.findViewById<TextView>(R.id.tv_menu)
                    if (tvMenu != null) {
                        // The inflated root must be a ConstraintLayout, or this cast throws.
                        return ItemHomeMenuBinding(view as ConstraintLayout, ivArrow, ivHightlight, ivMenu, tvMenu)
                            .run { MenuViewHolder(this) }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    inner class MenuViewHolder(val binding: ItemHomeMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The position is read when the click happens, and the click is dropped when
                    // no listener is set.
                    itemClickListener?.onItemClick(adapterPosition)
                }

            })
        }


    }

    fun setOnItemClickedListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    interface ItemClickListener{
        fun onItemClick(position : Int)
    }

}
