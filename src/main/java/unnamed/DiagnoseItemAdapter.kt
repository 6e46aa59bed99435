/*
 * Renders each diagnosis check as one padded TextView built in code, with no layout file. Each
 * bind recomputes the row text from the item's isChecked, result and msg and the adapter's stopped
 * flag, so callers change those and then notify the adapter.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType

/** One row per diagnosis check: its name, then its message once checked ("…" while it runs, "-" once stopped). */
class DiagnoseItemAdapter(private val context: Context?, var items: MutableList<DiagnoseItemResult>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Setting this alone redraws nothing; the adapter must be notified afterwards.
     */
    var stopped = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(48, 32, 48, 32) }) {}

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val state = when {
            // A checked row shows "✓ " plus msg on success and "✗ " on any other result; a null
            // msg leaves only the mark.
            item.isChecked -> (if (item.result == DiagnoseResultType.ITEM_SUCCESS) "✓ " else "✗ ") + item.msg.orEmpty()
            stopped -> "-"
            else -> "…"
        }
        (holder.itemView as TextView).text = item.type.getTypeName(context ?: holder.itemView.context) + "  " + state
    }
}
