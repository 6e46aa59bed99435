/*
 * Renders the VPN node list in a RecyclerView. Each row shows a node's name, its icon, and either
 * its measured delay or a dedicated label. The row whose name matches selectedNodeName is marked,
 * and a selected cloud node shows an export picker row while exporting is enabled. Tapping a row
 * stores its name as the selection and redraws every row, and setExportInfo changes the export
 * state the same way. All of this state lives in the adapter's fields, so what a row shows depends
 * on their values when that row is next bound.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.bean.VpnExportInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.nova.novalink.R

class VpnNodeAdapter : ListAdapter<VpnLocationBean, RecyclerView.ViewHolder>(VpnNodeDiffCallback()) {
    /**
     * Compared with row names ignoring case, so the default picks the row named Auto until a row
     * is tapped.
     */
    var selectedNodeName: String = "Auto"
    var exportEnabled: Boolean = false
    var selectedExport: VpnExportInfoBean? = null
    var exportCallback: ValueCallback<VpnExportInfoBean>? = null

    /**
     * Keeps the bound item because the click listener is set only once, when the holder is
     * created, and must act on whatever row the holder currently shows.
     */
    inner class NodeViewHolder(val binding: ItemVpnNodeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var item: VpnLocationBean? = null
        init {
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    item?.let { 
                        setSelectedNode(it.name)
                        // A full redraw is needed because both the old and the new selected rows
                        // change their icon, background and export row.
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    fun setSelectedNode(name: String) {
        selectedNodeName = name
    }

    /**
     * exportEnabled ends true whenever exportInfo is non-null and equals selected otherwise;
     * enabled only decides whether the rows are rebound now.
     */
    fun setExportInfo(exportInfo: VpnExportInfoBean?, enabled: Boolean = true, selected: Boolean = false) {
        selectedExport = exportInfo
        exportEnabled = selected
        
        if (exportInfo != null) {
            exportEnabled = true
        }

        if(enabled) notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemVpnNodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val h = holder as NodeViewHolder
        h.item = item
        val binding = h.binding

        binding.tvNode.text = item.name
        val isSelected = selectedNodeName.equals(item.name, ignoreCase = true)
        binding.ivSelect.setImageResource(if (isSelected) R.drawable.ic_node_selected else R.drawable.ic_node_not_select)
        binding.root.setBackgroundResource(if (isSelected) R.drawable.bg_transparent_stroke_f4f4f4 else 0)
        
        // Exact match on "Auto" here, while the icon check below ignores case. Rows where
        // isDedicated is true show that label instead of a delay.
        if (item.name == "Auto" || !item.isDedicated) {
            binding.tvDelay.visibility = View.VISIBLE
            binding.tvDeticated.visibility = View.GONE

            val hasTest = VpnLocationCacheManager.getDotHasTest(item)
            val delayInt = VpnLocationCacheManager.calcVpnDelay(item)
            // Example: an untested node gets empty text; 620 shows the timeout string in red; 300
            // shows 300ms in yellow; exactly 250 stays green as 250ms.
            val delay = if (!hasTest) {
                ""
            } else if (delayInt >= 500) {
                binding.tvDelay.setTextColor(TopGoApplication.getInstance().resources.getColor(R.color.text_red_vpn_delay))
                TopGoApplication.getInstance().getString(R.string.home_vpn_setting_timeout)
            } else if (delayInt > 250) {
                binding.tvDelay.setTextColor(TopGoApplication.getInstance().resources.getColor(R.color.text_yellow_vpn_delay))
                "$delayInt" + "ms"
            } else {
                binding.tvDelay.setTextColor(TopGoApplication.getInstance().resources.getColor(R.color.text_green_vpn_delay))
                "$delayInt" + "ms"
            }
            binding.tvDelay.text = delay
        } else {
            binding.tvDelay.visibility = View.GONE
            binding.tvDeticated.visibility = View.VISIBLE
        }

        // Case-insensitive, so auto or AUTO also get the bundled icon instead of a loaded one.
        val isAutoNode = "Auto".equals(item.name, ignoreCase = true)
        if (isAutoNode) {
            binding.ivVpnNode.setImageResource(R.drawable.ic_vpn_node_auto)
        } else {
            ImageLoader.with(binding.root)
                .loadNodeIcon(binding.ivVpnNode, R.mipmap.ic_launcher, item.currentDotBean?.icon)
        }
        // The export row needs all three at once: a cloud node, the selected row, and
        // exportEnabled.
        if (item.isCloudNode && isSelected && exportEnabled) {
            binding.tvExportLabel.visibility = View.VISIBLE
            binding.tvExport.visibility = View.VISIBLE
            if(selectedExport != null) {
                binding.tvExport.text = selectedExport?.name
            } else {
                binding.tvExport.text = TopGoApplication.getInstance().getString(R.string.vpn_export_pelease_select)
            }
            binding.vExportHot.visibility = View.VISIBLE
            binding.vExportHot.setOnClickListener(ExportHotClickListener(h))
        } else {
            binding.tvExportLabel.visibility = View.GONE
            binding.tvExport.visibility = View.GONE
            binding.vExportHot.visibility = View.GONE
            // Clearing the listener keeps a recycled view from reacting to taps on rows that hide
            // the export area.
            binding.vExportHot.setOnClickListener(null)
        }

    }


}
