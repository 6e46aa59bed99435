/*
 * Handles a tap on the home fragment's VPN setting entry. If the fragment reports VPN mode
 * disabled, it shows a toast and stops. If split-only is off and both split and full modes have
 * more than one cached location, it opens a dialog for choosing mode and server; otherwise it
 * navigates to the VPN setting screen. The dialog's rows get their own listeners, which share the
 * fragment, the binding, and the location and policy computed here.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.fragment.HomeFragment
import com.nova.novalink.R

class HomeVpnSettingClickListener(val fragment: HomeFragment) :View.OnClickListener{

        override fun onClick(itemView: View?) {
            CommonUtils.log(fragment.logTag)


            if(fragment.isVpnModeDisabled()) {
                CommonUtils.showToast(R.string.license_vpn_expired_tips)
                return
            }

            // A null location list counts as size 0. Both lists need at least two entries, so a
            // single entry in either one leads to the navigation branch.
            if(fragment.homeViewModel.vpnSplitOnly.not() &&
                (VpnLocationCacheManager.getVpnLocBeans(VpnInfoBean.VpnMode.SPLIT)?.size ?: 0) > 1 &&
                (VpnLocationCacheManager.getVpnLocBeans(VpnInfoBean.VpnMode.FULL)?.size ?: 0) > 1
            ){
                val defaultPolicy = VpnUtils.getFitVpnMode(fragment.activity)
                val currentMode = fragment.homeViewModel.currentVpnMode
                val inflater: LayoutInflater = LayoutInflater.from(fragment.activity)
                val popViewBinding = DialogVpnSettingBinding.inflate(inflater)
                // dialogBuilder stays null when the fragment has no activity. The apply block is
                // then skipped and no dialog opens, although the binding was already inflated.
                var dialogBuilder:AlertDialog.Builder? = null
                fragment?.activity?.let {
                    dialogBuilder = AlertDialog.Builder(it, R.style.AlertDialog)
                }

                var currentVpnLocation = VpnUtils.getFitVpnLocation(
                    fragment.activity, defaultPolicy)

                dialogBuilder?.apply {
                    setView(popViewBinding.root)
                    // Marks currentMode in the inflated dialog view before the dialog is created.
                    fragment.updateVpnModeSelection(currentMode, popViewBinding)

                    val vpnSettingDialog = create()
                    vpnSettingDialog.setCanceledOnTouchOutside(true)
                    vpnSettingDialog.show()
                    // Sized after show(). The width is 80% of the screen width, with the multiply
                    // done before the integer divide: 1080 px gives 864.
                    vpnSettingDialog.window!!.setLayout(CommonUtils.getScreenWidth(TopGoApplication.instance) * 8/10, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    vpnSettingDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    vpnSettingDialog.setOnDismissListener(HomeVpnDismissListener(fragment))
                    popViewBinding.layoutFull.apply {
                        // The first argument tells the mode rows apart: 0 for the full row, 1 for
                        // the split row.
                        setOnClickListener(HomeVpnModeClickListener(0, fragment, popViewBinding,
                            currentVpnLocation, defaultPolicy))
                    }
                    popViewBinding.layoutSplit.apply {
                        setOnClickListener(HomeVpnModeClickListener(1, fragment, popViewBinding,
                            currentVpnLocation, defaultPolicy))
                    }
                    // The server row's listener receives the dialog itself along with the
                    // fragment.
                    popViewBinding.layoutServer.setOnClickListener(VpnSettingClickListener(fragment,
                        vpnSettingDialog))
                    // Node info is filled from the location computed before the dialog was built.
                    fragment.updateVpnNodeInfo(currentVpnLocation, popViewBinding)
                }
            }else{
                fragment.findNavController().navigate(R.id.action_nav_home_to_nav_vpn_setting)
            }

        }

    }
