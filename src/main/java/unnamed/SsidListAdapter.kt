/*
 * Lists SSIDs as single text rows. The row whose name matches selectedSsid is coloured blue, and
 * row taps are reported to itemClickListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.WifiSettingBean
import com.nova.novalink.R

class SsidListAdapter(data: MutableList<WifiSettingBean.EmployeeSetting.SSID>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the list object the caller passed in, so the caller's later changes show after a
     * notify call.
     */
    val ssids = data

    var selectedSsid : WifiSettingBean.EmployeeSetting.SSID ?= null

    var itemClickListener : ValueCallback<WifiSettingBean.EmployeeSetting.SSID>? = null


    override fun getItemCount(): Int {
        return ssids.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).run {
            val data = ssids.get(position)
            text = data.name
            // Matches by name only; when there is no selection, every row gets the default colour.
            if (text == selectedSsid?.name){
                setTextColor(resources.getColor(R.color.blue_base))
            }else{
                setTextColor(resources.getColor(R.color.text_content_black))
            }
            // Set again on each bind so the listener holds the SSID now shown in this recycled
            // row.
            setOnClickListener {
                itemClickListener?.onCallback(data)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The layout's root must be a TextView, because binding casts itemView to one.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_bottom_sheet_item, parent, false)
         return  SsidViewHolder(itemView)
    }

    inner class SsidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
