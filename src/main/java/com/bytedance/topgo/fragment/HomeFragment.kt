package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.viewmodel.HomeViewModel
import unnamed.FragmentHomeBinding
import unnamed.routeLink

/** The home page: the user's name, the OTP card, the VPN switch and the application list. */
class HomeFragment : Fragment() {
    lateinit var mBinding: FragmentHomeBinding
    val homeViewModel: HomeViewModel by activityViewModels()
    /** True while the VPN switch waits for the tunnel's answer. */
    var vpnAnimating = false
    private var redirect: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentHomeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        homeViewModel.userInfo.observe(viewLifecycleOwner) { bindUserInfo(it) }
        homeViewModel.appGroups.observe(viewLifecycleOwner) { groups ->
            mBinding.llApps.removeAllViews()
            groups?.items?.flatMap { it.items.orEmpty() }?.forEach { app ->
                mBinding.llApps.addView(TextView(requireContext()).apply {
                    text = app.title ?: app.name
                    setOnClickListener { app.link?.let { routeLink(requireActivity(), it) } }
                })
            }
        }
        VpnOperatorImplKt.getInstance(true, true).vpnStatus.observe(viewLifecycleOwner) { info ->
            vpnAnimating = false
            homeViewModel.isVpnOn = info?.entity?.status == ConnStatus.ConnStatusSuccess
            mBinding.swVpn.isChecked = homeViewModel.isVpnOn
            if (homeViewModel.isVpnOn) redirect?.let { routeLink(requireActivity(), it); redirect = null }
        }
        mBinding.swVpn.setOnClickListener { showVpnToggleDialog() }
        bindUserInfo(homeViewModel.userInfo.value)
        refreshOtpLayout()
    }

    fun bindUserInfo(info: UserInfo?) {
        if (info != null) mBinding.tvUserName.text = info.fullName
    }

    fun refreshOtpLayout() {
        mBinding.otpLayout.loadOtp()
    }

    /** The VPN switch turns the tunnel over: on when off, off when on. */
    fun showVpnToggleDialog() {
        val activity = activity as? MainActivity ?: return
        vpnAnimating = true
        if (homeViewModel.isVpnOn) activity.disconnectVpn() else { activity.initVpnOperator(); activity.connectVpn() }
    }

    /** Turns the VPN on, then opens source once it is connected. */
    fun setVpnOnWithRedirect(source: String?) {
        redirect = source
        if (!homeViewModel.isVpnOn) showVpnToggleDialog()
    }

    fun updateNetworkState(connected: Boolean, notify: Boolean) {
        mBinding.swVpn.isEnabled = connected
    }

    /** A deep link's page: "vpn" shows the VPN switch, any other the top of the home page. */
    fun showPage(page: String) {
        val target = if (page == "vpn") mBinding.swVpn else mBinding.tvUserName
        target.requestFocus()
        (mBinding.root as ViewGroup).requestChildFocus(target, target)
    }
}
