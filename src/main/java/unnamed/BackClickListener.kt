/*
 * Click listener that sends a back press to the fragment's activity, and does nothing when the
 * fragment has no activity.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.fragment.EmployeeWifiCertFragment

class BackClickListener(private val fragment: EmployeeWifiCertFragment) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.activity?.onBackPressed()
    }
}
