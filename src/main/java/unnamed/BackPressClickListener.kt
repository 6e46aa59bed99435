package unnamed

import android.view.View
import com.bytedance.topgo.activity.EmployeeWifiActivity

/**
 * A click acts like the back button on the activity.
 */
class BackPressClickListener(@JvmField val activity: EmployeeWifiActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
