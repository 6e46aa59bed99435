/*
 * Error callback for the guest Wi-Fi apply screen: any throwable hides the loading indicator and
 * shows the error layout, and the throwable itself is not inspected.
 */
package unnamed

import com.bytedance.topgo.activity.GuestWifiApplyActivity

class GuestWifiApplyErrorHandler : (Throwable) -> Unit {

    private val activity: GuestWifiApplyActivity

    constructor(activity: GuestWifiApplyActivity) : super() {
        this.activity = activity
    }

    override fun invoke(it: Throwable) {
        activity.hideLoading()
        activity.showErrorLayout()
    }
}
