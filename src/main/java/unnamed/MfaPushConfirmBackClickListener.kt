/*
 * Turns a view into a back button by passing its clicks to the MFA push confirm activity's
 * back-press handling.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.activity.MfaPushConfirmActivity

class MfaPushConfirmBackClickListener(private val activity: MfaPushConfirmActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
