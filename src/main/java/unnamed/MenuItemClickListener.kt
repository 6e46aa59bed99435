/*
 * Handles taps on the home drawer's menu. The drawer is closed first, then the position picks a
 * target. Positions 0 and 4 navigate through global actions of the nav graph, 1 to 3 start
 * separate activities, and any other position only closes the drawer.
 */
package unnamed

import android.content.Intent
import androidx.navigation.findNavController
import com.bytedance.topgo.activity.AboutActivity
import com.bytedance.topgo.activity.AuthPermissionActivity
import com.bytedance.topgo.activity.DiagnoseEntryActivity
import com.bytedance.topgo.activity.MainActivity
import com.nova.novalink.R

/** The drawer's items by HomeMenuItem id: 0 account, 1 help, 2 authorize, 3 about, 4 settings. */
class MenuItemClickListener(private val activity: MainActivity) : HomeMenuAdapter.ItemClickListener {
    override fun onItemClick(position: Int) {
        activity.mBinding.root.closeDrawers()
        // The controller is looked up on every tap, before the position is checked, so the nav
        // host must exist even for activity items.
        val nav = activity.findNavController(R.id.nav_host_fragment)
        when (position) {
            0 -> nav.navigate(R.id.action_global_accountHomeFragment)
            1 -> activity.startActivity(Intent(activity, DiagnoseEntryActivity::class.java))
            2 -> activity.startActivity(Intent(activity, AuthPermissionActivity::class.java))
            3 -> activity.startActivity(Intent(activity, AboutActivity::class.java))
            4 -> nav.navigate(R.id.action_global_settingFragment)
        }
    }
}
