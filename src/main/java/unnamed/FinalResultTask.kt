/*
 * Switches the security check screen from its checking view to its result view and shows how many
 * items have risk set. It also attaches the activity's refresh listener to the swipe layout.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.activity.SecurityCheckActivity
import com.bytedance.topgo.bean.SecurityCheckResultBean

/** Once every result is shown: the number of risks, and a pull starts the check again. */
class FinalResultTask(private val activity: SecurityCheckActivity, private val bean: SecurityCheckResultBean) : Runnable {
    override fun run() {
        activity.binding.llChecking.visibility = View.GONE
        activity.binding.llResult.visibility = View.VISIBLE
        // For example, 3 items with risk true out of 10 format the string with 3.
        activity.binding.tvResult.text = activity.getString(com.nova.novalink.R.string.diagnose_total_result, bean.securityCheckItemBeanList.count { it.risk })
        activity.binding.refreshText.setText(com.nova.novalink.R.string.security_check_refresh_text)
        activity.isRefreshing = true
        activity.binding.swipeLayout.setOnMultiListener(activity.refreshListener)
    }
}
