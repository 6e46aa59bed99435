package unnamed

import android.view.View
import com.bytedance.topgo.activity.GuestWifiApplyActivity

/** The guest Wi-Fi title bar: action 0 is back, 1 opens the scanner. */
class TitlebarClickListener(val action: Int, val activity: GuestWifiApplyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) activity.finish() else routeLink(activity, "corplink://scan")
    }
}
