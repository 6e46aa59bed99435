package unnamed

import android.app.Activity
import android.view.View

/** The title bar's back arrow acts as the back key. */
class TitlebarBackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
