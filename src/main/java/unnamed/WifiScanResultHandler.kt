/*
 * Picks which guest Wi-Fi dialog to show for a scan result. It first collects accounts with a
 * non-empty mobile, only when needSelect is true, then reads guest settings from the employee
 * Wi-Fi view model. Mode 0 is shown when settings or input types are missing, when a guest account
 * is already selected, or when input types are empty. Mode 2 gets a choose listener with the
 * collected accounts, and mode 1 cannot go back. Only the mode 2 and mode 1 dialogs are kept on
 * activity fields.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.fragment.GuestWifiDialogFragment

class WifiScanResultHandler(private val activity: MainActivity) :
    Function1<WifiScanResultBean, Unit> {
    override fun invoke(wifiScanResult: WifiScanResultBean) {
        val accounts = java.util.ArrayList<WifiScanResultBean.WifiAccount>()
        // needSelect is a nullable Boolean; null or false leaves accounts empty, which rules out
        // the mode 2 branch. For example, with needSelect true and mobiles "", null and a number,
        // only the third account is collected.
        if (wifiScanResult.needSelect == true) {
            wifiScanResult.accounts?.forEach { account ->
                if (!account.mobile.isNullOrEmpty()) {
                    accounts.add(account)
                }
            }
        }
        val wifiSetting = activity.employeeWifiViewModel.wifiSetting.value
        // Each early return shows the mode 0 dialog and skips the branch choice below.
        val guestSetting = wifiSetting?.guestSetting ?: run {
            GuestWifiDialogFragment(activity, 0)
                .show(activity.supportFragmentManager, "GuestWifiSimple")
            return
        }
        val inputTypes = guestSetting.inputTypes ?: run {
            GuestWifiDialogFragment(activity, 0)
                .show(activity.supportFragmentManager, "GuestWifiSimple")
            return
        }
        when {
            // An already selected guest account wins over the other branches, even when accounts
            // were collected.
            activity.guestWifiViewModel.selectedGuestAccount != null -> {
                GuestWifiDialogFragment(activity, 0)
                    .show(activity.supportFragmentManager, "GuestWifiSimple")
            }

            // For example, needSelect true, two accounts with mobiles and a non-empty inputTypes
            // lead here, to mode 2 with those two accounts.
            inputTypes.isNotEmpty() &&
                    accounts.size > 0 -> {
                activity.guestWifiDialog = GuestWifiDialogFragment(
                    activity, 2
                ).apply {
                    val dialog = this
                    setOnDialogListener(GuestWifiChooseListener(dialog, this@WifiScanResultHandler.activity, accounts))
                    show(this@WifiScanResultHandler.activity.supportFragmentManager, "GuestWifiChoose")
                }
            }

            // Input types exist but no accounts were collected; this dialog is stored as pending
            // on the activity.
            inputTypes.isNotEmpty() -> {
                activity.pendingGuestWifiDialog = GuestWifiDialogFragment(
                    activity, 1
                ).apply {
                    canGoBack = false
                    show(this@WifiScanResultHandler.activity.supportFragmentManager, "GuestWifiInput")
                }
            }

            else -> {
                // Reached when inputTypes is empty.
                GuestWifiDialogFragment(activity, 0)
                    .show(activity.supportFragmentManager, "GuestWifiSimple")
            }
        }
    }

}
