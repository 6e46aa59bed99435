/*
 * Binds a list of diagnostic check results to RecyclerView rows. Each row is inflated from one
 * layout and wrapped in a binding that holds four child views. Binding a row reads the item at
 * that position and shows one of two states: a looping loading animation with a fixed description
 * for unfinished checks, or a green or red status dot with the result message for finished ones.
 * items is a public mutable list, and this class never notifies the adapter when it changes.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.nova.novalink.R

/**
 * Shows one row per DiagnoseItemResult in items, in list order.
 */
public class DiagnoseResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by position in onBindViewHolder; getItemCount reports its size, so rows exist only for
     * entries held here.
     */
    val items: ArrayList<DiagnoseItemResult> = ArrayList<DiagnoseItemResult>()

    /**
     * Keeps the binding so each rebind reaches the four child views without looking them up again.
     */
    public inner class DiagnoseViewHolder(val binding: ItemDiagnoseAdvanceNetworkBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    /**
     * Children are looked up in the order iv_status, iv_status_loading, tv_detail, tv_name, and
     * resourceId is advanced before each lookup; for example, if tv_detail is absent, resourceId
     * still holds tv_detail's id when the nested checks fall through, so the exception names that
     * view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_diagnose_advance_network, parent, false)
        // id of the first view that could not be found
        var resourceId = R.id.iv_status
        val ivStatus = view.findViewById<ImageView>(R.id.iv_status)
        if (ivStatus != null) {
            resourceId = R.id.iv_status_loading
            val ivStatusLoading = view.findViewById<LottieAnimationView>(R.id.iv_status_loading)
            if (ivStatusLoading != null) {
                resourceId = R.id.tv_detail
                val tvDetail = view.findViewById<TextView>(R.id.tv_detail)
                if (tvDetail != null) {
                    resourceId = R.id.tv_name
                    val tvName = view.findViewById<TextView>(R.id.tv_name)
                    if (tvName != null) {
                        // The cast requires the layout's root to be a ConstraintLayout; any other
                        // root throws ClassCastException here.
                        val binding = ItemDiagnoseAdvanceNetworkBinding(view as ConstraintLayout, ivStatus, ivStatusLoading, tvDetail, tvName)
                        return DiagnoseViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(resourceId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only DiagnoseViewHolder rows are bound; any other holder is left as it is.
        if (holder is DiagnoseViewHolder) {
            val result = items[position]
            val name = result.type.getTypeName(TopGoApplication.instance)
            holder.binding.tvName.setText(name)
            // Unchecked results show the loading animation and a per-type description; checked
            // ones show a status dot and the result message.
            if (!result.isChecked) {
                // INVISIBLE: the dot keeps its space, so the row does not shift.
                holder.binding.ivStatus.setVisibility(View.INVISIBLE)
                val type = result.type
                val detail = if (type != null) {
                    // Every other type gets an empty detail.
                    when (type) {
                        DiagnoseCheckType.DNS_SELFCHECK -> TopGoApplication.instance.getString(R.string.diagnose_selfcheck_dns_desp)
                        DiagnoseCheckType.ACCESS_SELFCHECK -> TopGoApplication.instance.getString(R.string.diagnose_selfcheck_access_desp)
                        else -> ""
                    }
                } else {
                    ""
                }
                holder.binding.tvDetail.setText(detail)
                holder.binding.ivStatusLoading.setVisibility(View.VISIBLE)
                // Clearing, resetting progress to 0 and replaying restart the animation from its
                // start, because a recycled row may arrive mid-animation.
                holder.binding.ivStatusLoading.clearAnimation()
                holder.binding.ivStatusLoading.setAnimation(R.raw.loading)
                holder.binding.ivStatusLoading.setProgress(0f)
                holder.binding.ivStatusLoading.loop(true)
                holder.binding.ivStatusLoading.playAnimation()
            } else {
                holder.binding.ivStatus.setVisibility(View.VISIBLE)
                // Only ITEM_SUCCESS turns the dot green; every other value, null included, gets
                // red.
                if (result.result == DiagnoseResultType.ITEM_SUCCESS) {
                    holder.binding.ivStatus.setImageResource(R.drawable.shape_circle_green_6)
                } else {
                    holder.binding.ivStatus.setImageResource(R.drawable.shape_circle_red_6)
                }
                // Mirrors the loading branch, so a row that moves from loading to checked drops
                // its animation.
                holder.binding.ivStatusLoading.clearAnimation()
                // GONE, so the hidden animation takes no space.
                holder.binding.ivStatusLoading.setVisibility(View.GONE)
                // The message replaces the description shown while the check was running.
                holder.binding.tvDetail.setText(result.msg)
            }
        }
    }
}
