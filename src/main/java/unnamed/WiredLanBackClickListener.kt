/*
 * Click listener that makes any click behave like back on WiredLanActivity.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.activity.WiredLanActivity

internal class WiredLanBackClickListener(@JvmField val activity: WiredLanActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
