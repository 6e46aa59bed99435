package unnamed

import android.view.View
import com.bytedance.topgo.bean.VpnExportInfoBean

/**
 * The export row of the selected cloud location: hands the adapter's chosen export (an empty one while none is
 * chosen) to its exportCallback, which opens the export list.
 */
class ExportHotClickListener(private val holder: VpnNodeAdapter.NodeViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = holder.bindingAdapter as? VpnNodeAdapter ?: return
        adapter.exportCallback?.onCallback(adapter.selectedExport ?: VpnExportInfoBean())
    }
}
