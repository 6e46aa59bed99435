/*
 * Shows a list of CastRoomBean rooms in a RecyclerView and marks one of them as selected. Each row
 * is inflated from item_cast_room and wrapped in ItemCastRoomBinding inside a CastRoomViewHolder.
 * A row tap passes that row's bean to itemClickListener, and the adapter itself never changes
 * selectedRoom, so a caller must set selectedRoom and rebind for the highlight to move.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.CastRoomBean
import com.nova.novalink.R

class CastRoomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var rooms: ArrayList<CastRoomBean> = ArrayList()

    var selectedRoom: CastRoomBean? = null

    var itemClickListener: ValueCallback<CastRoomBean?>? = null

    /**
     * Copies the list into rooms instead of keeping the caller's reference, then redraws every
     * row.
     */
    fun setRooms(list: ArrayList<CastRoomBean>) {
        rooms.clear()
        rooms.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rooms.size
    }

    /**
     * Looks up the two child views in turn and tracks which one is missing, so the exception names
     * the first absent id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cast_room, parent, false)
        // id of the first child view that could not be found
        var missingId = R.id.iv_select
        val ivSelect = view.findViewById<ImageView>(R.id.iv_select)
        if (ivSelect != null) {
            missingId = R.id.tv_name
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            if (tvName != null) {
                return CastRoomViewHolder(
                        ItemCastRoomBinding(view as ConstraintLayout, ivSelect, tvName)
                )
            }
        }
        // Reached only when iv_select or tv_name is absent from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = rooms[position]
        val viewHolder = holder as CastRoomViewHolder
        viewHolder.bean = bean
        viewHolder.itemBinding.tvName.text = bean.roomStr
        // A row counts as selected only if selectedRoom has a non-empty id equal to the bean's id;
        // with selectedRoom null the not-selected icon and color are used.
        if (selectedRoom?.id.isNullOrEmpty().not() && selectedRoom?.id == bean.id) {
            viewHolder.itemBinding.ivSelect.setImageResource(R.drawable.ic_node_selected)
            viewHolder.itemBinding.tvName.setTextColor(viewHolder.itemView.resources.getColor(R.color.text_color_006EFF))
        } else {
            viewHolder.itemBinding.ivSelect.setImageResource(R.drawable.ic_node_not_select)
            viewHolder.itemBinding.tvName.setTextColor(viewHolder.itemView.resources.getColor(R.color.text_color_41464F))
        }
    }

    inner class CastRoomViewHolder(val itemBinding: ItemCastRoomBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
        var bean: CastRoomBean? = null

        init {
            // The listener reads bean at click time, so it reports whichever room was last bound
            // to this recycled holder.
            itemBinding.root.setOnClickListener {
                itemClickListener?.onCallback(bean)
            }
        }

    }

}
