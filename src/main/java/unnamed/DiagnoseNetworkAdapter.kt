/*
 * Binds network diagnosis results into RecyclerView rows: each item's name and failure reason go
 * into text views, and its URL picks a logo. Callers edit the public items list directly and must
 * notify the adapter themselves.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bytedance.topgo.bean.DiagnoseNetworkItem
import com.nova.novalink.R

class DiagnoseNetworkAdapter() : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Positions index straight into this list, so it must not change between a count and a bind.
     */
    val items = ArrayList<DiagnoseNetworkItem>()

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if(holder is DiagnoseViewHolder){
            val item = items[position]
            holder.binding.tvNetworkName.text = item.name
            holder.binding.tvDetail.text = item.failReason
            // The fallback clears the logo because holders are recycled; without it, a row would
            // keep an earlier item's logo.
            val url = item.url
            // The logo is chosen by URL prefix, and the first matching branch wins. A null or
            // unmatched URL shows no logo.
            when{
                url != null && url.startsWith("https://www.toutiao.com") -> {
                    holder.binding.ivLogo.setImageResource(R.drawable.ic_logo_toutiao)
                }
                url != null && url.startsWith("https://www.baidu.com") -> {
                    holder.binding.ivLogo.setImageResource(R.drawable.ic_logo_baidu)
                }
                url != null && url.startsWith("https://www.taobao.com") -> {
                    holder.binding.ivLogo.setImageResource(R.drawable.ic_logo_alibaba)
                }
                url != null && url.startsWith("https://www.qq.com") -> {
                    holder.binding.ivLogo.setImageResource(R.drawable.ic_logo_tencent)
                }
                url != null && url.startsWith("https://www.volcengine.com") -> {
                    holder.binding.ivLogo.setImageResource(R.drawable.ic_logo_volcengine)
                }
                else -> holder.binding.ivLogo.setImageDrawable(null)
            }
        }
    }

    /**
     * The row is inflated unattached, since RecyclerView adds it to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        DiagnoseViewHolder(ItemDiagnoseNetworkResultBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_diagnose_network_result,
                parent,false)))
    /**
     * Because the class is inner, each holder keeps a reference to its adapter.
     */
    inner class DiagnoseViewHolder(val binding: ItemDiagnoseNetworkResultBinding) :
        ViewHolder(binding.root)
}
