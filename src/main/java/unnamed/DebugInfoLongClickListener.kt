package unnamed

import android.app.Activity
import android.view.View
import com.nova.novalink.R

/** A long press on the debug info copies it. */
class DebugInfoLongClickListener(private val activity: Activity, private val info: String) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        ClipboardUtils.copy(info)
        CommonUtils.showToast(activity.getString(R.string.about_debug_info_copied))
        return true
    }
}
