/*
 * Error callback for the VPN setting screen that hides its loading indicator on any throwable.
 */
package unnamed

import com.bytedance.topgo.fragment.VpnSettingFragment

class VpnSettingErrorHandler(
    @JvmField val fragment: VpnSettingFragment,
    @JvmField val needShowDialog: Boolean
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        fragment.hideLoading()
    }
}
