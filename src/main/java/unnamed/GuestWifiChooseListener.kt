package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.fragment.GuestWifiDialogFragment

/** Offers the guest's accounts by mobile; the chosen one is authorized with the scanned token. */
class GuestWifiChooseListener(
    private val dialog: GuestWifiDialogFragment,
    private val activity: MainActivity,
    private val accounts: List<WifiScanResultBean.WifiAccount>
) : GuestWifiDialogFragment.OnDialogListener {
    override fun items() = accounts.map { it.mobile.orEmpty() }.toTypedArray()

    override fun onItemChosen(which: Int) {
        activity.guestWifiViewModel.selectedGuestAccount = accounts[which]
        activity.guestWifiViewModel.verifyToken(activity.guestWifiViewModel.guestToken)
        dialog.dismiss()
    }
}
