/*
 * Click listener that passes any view click to the activity's onBackPressed.
 */
package unnamed

import android.view.View
import android.app.Activity

class BackPressClickListener(@JvmField val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
