/*
 * One click listener type serves two actions of the VPN settings fragment, chosen by mode. Mode 0
 * reloads server locations behind a loading indicator, and mode 1 opens the diagnose screen.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.bytedance.topgo.activity.DiagnoseEntryActivity
import com.bytedance.topgo.fragment.VpnSettingFragment

class VpnSettingPageClickListener(private val mode: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any mode other than 0 or 1 throws on click. Target must be a VpnSettingFragment, or the
        // cast throws.
        when (mode) {
            0 -> with(target as VpnSettingFragment) {
                // Loading shows first; a failure only dismisses it (VpnSettingErrorHandler).
                showLoading()
                locationViewModel.getServerLocations(
                    callback = VpnSettingErrorHandler(target, false)
                )
            }
            1 -> {
                (target as VpnSettingFragment).run {
                    val intent = Intent(activity, DiagnoseEntryActivity::class.java)
                    activity?.startActivity(intent)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
