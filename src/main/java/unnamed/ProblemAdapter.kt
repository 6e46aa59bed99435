/*
 * Shows feedback problem types as padded text labels and keeps the selection in the beans
 * themselves, so selectedProblem reads back the last tap.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.FeedbackProblemBean

/** The feedback types as a grid of labels; a tap selects one type. */
class ProblemAdapter(private val items: List<FeedbackProblemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null when no bean is selected; if several arrive selected, the first one wins.
     */
    val selectedProblem: FeedbackProblemBean?
        get() = items.firstOrNull { it.selected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).apply {
            text = item.title
            isSelected = item.selected
            setOnClickListener {
                // Compares by identity, so exactly one bean ends up selected, and the full refresh
                // redraws every label's selected state.
                items.forEach { it.selected = it === item }
                notifyDataSetChanged()
            }
        }
    }
}
