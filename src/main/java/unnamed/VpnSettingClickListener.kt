/*
 * Button listener that cancels its dialog and then navigates the fragment from home to the VPN
 * setting destination.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.fragment.HomeFragment
import com.nova.novalink.R

class VpnSettingClickListener(
    val fragment: HomeFragment,
    val dialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
        fragment.findNavController().navigate(R.id.action_nav_home_to_nav_vpn_setting)
    }
}
