/*
 * Shows building entries as rows, highlighting the row at selectedPosition with a white
 * background, a blue name and a visible check icon, and greying all other rows. A tap only reports
 * the tapped position to listener. Nothing in the adapter changes selectedPosition, so the caller
 * must set it and ask for a rebind before the highlight moves.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.CastBuildingBean
import com.nova.novalink.R

class BuildingListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var buildings : ArrayList<CastBuildingBean> = ArrayList()
    var listener : ValueCallback<Int>? = null
    /**
     * Starts at 0, so the first row is highlighted until a caller sets another position.
     */
    var selectedPosition = 0

    override fun getItemCount(): Int {
        return buildings.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data =  buildings.get(position)
        (holder as BuildingViewHolder).run {
            binding.tvName.text = data.buildingStr

            // Both branches set all three properties, since a recycled row keeps whatever its
            // previous binding left.
            if (selectedPosition == adapterPosition){
                binding.ivSelect.visibility = View.VISIBLE
                binding.root.setBackgroundColor(itemView.resources.getColor(R.color.white))
                binding.tvName.setTextColor(itemView.resources.getColor(R.color.text_color_006EFF))
            }else{
                binding.root.setBackgroundColor(itemView.resources.getColor(R.color.text_color_f6f8fa))
                binding.tvName.setTextColor(itemView.resources.getColor(R.color.text_color_41464F))
                binding.ivSelect.visibility = View.GONE
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_cast_building, parent, false)
        val bind = ItemCastBuildingBinding.bind(itemView)
        return BuildingViewHolder(bind)
    }

    inner class BuildingViewHolder(val binding: ItemCastBuildingBinding) : RecyclerView.ViewHolder(binding.root){

        init {
            binding.root.setOnClickListener {
                listener?.onCallback(adapterPosition)
            }
        }


    }
}
