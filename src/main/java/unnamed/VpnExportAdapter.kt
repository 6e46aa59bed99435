/*
 * Lists VPN exit nodes in a RecyclerView with each node's name, icon, status and selection marker.
 * The selected row is `selected` if it is set, otherwise any item whose `default` is true. Tapping
 * a row whose statusCode is 0 replaces `selected` and redraws every row. A node with any other
 * statusCode, or a null one, shows as unusual and cannot be chosen by tapping. View holders look
 * up their views by id and throw if the layout lacks one.
 */
package unnamed

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.VpnExportInfoBean
import com.nova.novalink.R

class VpnExportAdapter(val items: List<VpnExportInfoBean>, var selected: VpnExportInfoBean?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class VpnExportViewHolder(val binding: ItemVpnExportBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The item last bound to this holder, read by the click handler. Before the first bind it
         * is null, so a click does nothing.
         */
        var node: VpnExportInfoBean? = null

        init {
            binding.root.setOnClickListener {
                if (node?.statusCode == 0) {
                    selected = node
                    // A full refresh is used because both the previously selected row and the new
                    // one change their background and icon.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val vh = holder as VpnExportViewHolder
        vh.node = item
        // With a selection, rows match by id. Without one, `default` decides, so if two items have
        // default true, both are highlighted.
        val isSelected = if (selected != null) selected!!.id == item.id else item.default
        // Resource 0 clears the background, so a recycled holder does not keep an earlier
        // highlight.
        vh.binding.root.setBackgroundResource(if (isSelected) R.drawable.bg_transparent_stroke_f4f4f4 else 0)
        vh.binding.tvNode.text = item.name
        ImageLoader.with(vh.binding.root)
            .load(vh.binding.ivVpnNode, R.mipmap.ic_launcher, item.icon)

        // Only statusCode 0 counts as usable, and null is unusual. An empty statusMsg falls back
        // to the generic unusual string.
        if (item.statusCode == null || item.statusCode != 0) {
            vh.binding.tvNode.setTextColor(Color.parseColor("#80838A"))
            vh.binding.tvStatus.setTextColor(vh.binding.root.resources.getColor(R.color.text_color_D7312A))
            vh.binding.vDot.setBackgroundResource(R.drawable.bg_rect_d7312a)
            vh.binding.tvStatus.text =
                if (TextUtils.isEmpty(item.statusMsg)) TopGoApplication.instance
                    .getString(R.string.vpn_export_status_unusual) else item.statusMsg
        } else {
            vh.binding.tvNode.setTextColor(vh.binding.root.resources.getColor(R.color.text_vpn_black))
            vh.binding.vDot.setBackgroundResource(R.drawable.bg_rect_2a814b)
            vh.binding.tvStatus.setTextColor(vh.binding.root.resources.getColor(R.color.text_color_2A814B))
            vh.binding.tvStatus.text =
                TopGoApplication.instance.getString(R.string.vpn_export_status_ok)
        }

        // Selection takes priority over status, so a default item with statusCode 1 still shows
        // the selected icon.
        if (isSelected) {
            vh.binding.ivSelect.setImageResource(R.drawable.ic_node_selected)
        } else if (item.statusCode == null || item.statusCode != 0) {
            vh.binding.ivSelect.setImageResource(R.drawable.ic_node_disable)
        } else {
            vh.binding.ivSelect.setImageResource(R.drawable.ic_node_not_select)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vpn_export, parent, false)
        // Tracks which view is missing for the error message
        var missingId = R.id.iv_select
        val ivSelect = view.findViewById<ImageView>(R.id.iv_select)
        if (ivSelect != null) {
            missingId = R.id.iv_vpn_node
            val ivVpnNode = view.findViewById<ImageView>(R.id.iv_vpn_node)
            if (ivVpnNode != null) {
                missingId = R.id.tv_node
                val tvNode = view.findViewById<TextView>(R.id.tv_node)
                if (tvNode != null) {
                    missingId = R.id.tv_status
                    val tvStatus = view.findViewById<TextView>(R.id.tv_status)
                    if (tvStatus != null) {
                        missingId = R.id.v_dot
                        val vDot = view.findViewById<View>(R.id.v_dot)
                        if (vDot != null) {
                            // The root view must be a ConstraintLayout, or this cast throws.
                            val viewBinding = ItemVpnExportBinding(
                                view as ConstraintLayout, ivSelect, ivVpnNode, tvNode, tvStatus, vDot
                            )
                            return VpnExportViewHolder(viewBinding)
                        }
                    }
                }
            }
        }
        // missingId names the first lookup that returned null. For example, if iv_select is found
        // but iv_vpn_node is not, iv_vpn_node is reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
