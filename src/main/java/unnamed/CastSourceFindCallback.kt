/*
 * Applies a cast-source lookup result to the CastSourceActivity screen. It always hides the
 * finding indicator first. A found ServiceInfo shows its name and enables confirm. A null result
 * marks the number input with the error background and shows the error text.
 */
package unnamed

import android.view.View
import com.byted.cast.common.source.ServiceInfo
import com.bytedance.topgo.activity.CastSourceActivity
import com.nova.novalink.R

class CastSourceFindCallback(private val activity: CastSourceActivity) : ValueCallback<Any?> {
    override fun onCallback(o: Any?) {
        // A null value means nothing was found, and any value that is not a ServiceInfo throws
        // here.
        val info = o as ServiceInfo?
        CastSourceActivity.requireBinding(activity).layoutFinding.visibility = View.GONE
        if (info != null) {
            CastSourceActivity.requireBinding(activity).tvLocation.text = info.name
            CastSourceActivity.requireBinding(activity).tvLocation.visibility = View.VISIBLE
            CastSourceActivity.requireBinding(activity).btnConfirm.isEnabled = true
        } else {
            CastSourceActivity.requireBinding(activity).etCastNum.setBackgroundResource(R.drawable.bg_input_error)
            CastSourceActivity.requireBinding(activity).tvFindErr.visibility = View.VISIBLE
        }
        // Runs after either outcome, so the number input is focusable again after every lookup.
        val etCastNum = CastSourceActivity.requireBinding(activity).etCastNum
        etCastNum.isFocusable = true
        etCastNum.isFocusableInTouchMode = true
    }
}
