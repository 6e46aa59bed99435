/*
 * Turns a view into a back button by passing each of its clicks to the cast source activity's
 * back-press handling.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.activity.CastSourceActivity

class CastSourceBackClickListener(private val activity: CastSourceActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
