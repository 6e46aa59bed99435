package com.bytedance.topgo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.topgo.activity.AppListActivity
import com.bytedance.topgo.activity.GuestWifiApplyActivity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.CertAppliedBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger
import com.nova.novalink.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppGroupAdapter
import unnamed.AppStore
import unnamed.ValueCallback
import unnamed.CommonUtils
import unnamed.DeleteOtpDialogCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.DialogVpnSettingBinding
import unnamed.FragmentHomeBinding
import unnamed.HomeBannerObserver
import unnamed.HomeFeatAdapter
import unnamed.LabListObserver
import unnamed.HomeOtpCallback
import unnamed.HomeOtpObserver
import unnamed.ImageLoader
import unnamed.NotifyInfoCacheLoader
import unnamed.OtpAddByScanEvent
import unnamed.OtpBottomSheetCallback
import unnamed.OtpPreferences
import unnamed.SettingPreference
import unnamed.VpnSelectedPreference
import unnamed.HomeVpnSettingClickListener
import unnamed.routeLink

/**
 * The home page: the user's name, the notification and the banners, the lab entries, the OTP card,
 * the VPN card (switch, mode and node), the guest Wi-Fi card and the application groups.
 */
class HomeFragment : Fragment() {
    val logTag = "HomeFragment"
    lateinit var mBinding: FragmentHomeBinding
    val homeViewModel: HomeViewModel by activityViewModels()
    /** MFA for a code awaiting verification goes through the home view model (scene "get_otp"). */
    val mfaViewModel: HomeViewModel by activityViewModels()
    val otpPrefsLazy = lazy { OtpPreferences() }
    /** The OTP bottom sheet, made once and shown again. */
    var otpBottomSheet: BottomSheetDialog? = null
    /** The notifications kept from the websocket, newest last. */
    var notifyMessages: ArrayList<WsNotifyMsgBean>? = null
    /** True while the VPN switch waits for the tunnel's answer. */
    var vpnAnimating = false
    private var redirect: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentHomeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        homeViewModel.userInfo.observe(viewLifecycleOwner) { bindUserInfo(it) }
        homeViewModel.banner.observe(viewLifecycleOwner, HomeBannerObserver(this))
        homeViewModel.labList.observe(viewLifecycleOwner, LabListObserver(this))
        homeViewModel.otpAddResult.observe(viewLifecycleOwner, HomeOtpObserver(this))
        mBinding.rvApps.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvApps.isNestedScrollingEnabled = false
        homeViewModel.appGroups.observe(viewLifecycleOwner) { groups ->
            mBinding.rvApps.adapter = AppGroupAdapter().apply { groups?.items?.let { this.groups.addAll(it) } }
        }
        mBinding.tvAppsAll.setOnClickListener {
            val intent = Intent(requireContext(), AppListActivity::class.java)
            homeViewModel.labList.value?.let { labs -> intent.putExtra("app_list", ApplicationListBean().apply { applications = labs.toMutableList() }) }
            startActivity(intent)
        }
        VpnOperatorImplKt.getInstance(true, true).vpnStatus.observe(viewLifecycleOwner) { info ->
            vpnAnimating = false
            homeViewModel.isVpnOn = info?.entity?.status == ConnStatus.ConnStatusSuccess
            mBinding.swVpn.isChecked = homeViewModel.isVpnOn
            info?.location?.let { updateVpnNodeIcon(it) }
            if (homeViewModel.isVpnOn) redirect?.let { routeLink(requireActivity(), it); redirect = null }
        }
        // A tap by hand is not a signed link's connect: that link's page is forgotten.
        mBinding.swVpn.setOnClickListener { redirect = null; toggleVpn() }
        mBinding.llVpnMode.setOnClickListener(HomeVpnSettingClickListener(this))
        mBinding.ivOtpMore.setOnClickListener { OtpBottomSheetCallback<Any?>(this).onCallback(mBinding.otpLayout.mOtpList.isNotEmpty()) }
        mBinding.otpLayout.mAdapter.onItemClickListener = ValueCallback<OTPBean> { DeleteOtpDialogCallback<Any?>(this).onCallback(it) }
        mBinding.otpLayout.mAdapter.onItemLongClickListener = ValueCallback<OTPBean> { HomeOtpCallback<Any?>(this).onCallback(it) }
        mBinding.tvGuestCard.setOnClickListener { startActivity(Intent(requireContext(), GuestWifiApplyActivity::class.java)) }
        bindUserInfo(homeViewModel.userInfo.value)
        restoreVpnCardLayout()
        refreshOtpLayout()
        homeViewModel.requestBanner()
        val cacheKey = Ref.ObjectRef<String>()
        cacheKey.element = "notify_info_" + AppStore.getInstance().getString("ur_id", "")
        viewLifecycleOwner.lifecycleScope.launch { NotifyInfoCacheLoader(this@HomeFragment, cacheKey).load() }
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun requireBinding(): FragmentHomeBinding = mBinding

    fun bindUserInfo(info: UserInfo?) {
        if (info != null) mBinding.tvUserName.text = info.fullName
    }

    /** The lab entries, four a row. */
    fun bindToolbox(labs: List<LabInfoBean>) {
        mBinding.rvToolbox.isVisible = labs.isNotEmpty()
        mBinding.rvToolbox.layoutManager = NoScrollGirdLayoutManger(requireContext(), 4)
        mBinding.rvToolbox.adapter = HomeFeatAdapter().apply { submitList(labs) }
    }

    /** The guest Wi-Fi card shows once the Wi-Fi certificate is applied. */
    fun bindGuestCard(bean: CertAppliedBean?) {
        mBinding.tvGuestCard.isVisible = bean != null
    }

    /** A new notification from the websocket (sticky): kept with the others in the cache and shown. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNotifyInfo(message: WsNotifyMsgBean) {
        EventBus.getDefault().removeStickyEvent(message)
        val messages = notifyMessages ?: ArrayList<WsNotifyMsgBean>().also { notifyMessages = it }
        messages.add(message)
        val key = "notify_info_" + AppStore.getInstance().getString("ur_id", "")
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { unnamed.JsonCacheHolder.getInstance().store?.put(key, messages) }
        updateNotifyBanner()
    }

    /** The notification banner shows the newest notification, hidden when there is none. */
    fun updateNotifyBanner() {
        val latest = notifyMessages?.lastOrNull()
        mBinding.tvNotify.isVisible = latest != null
        mBinding.tvNotify.text = latest?.content
    }

    /** A scanned otpauth URI becomes an account after the stored ones. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtpAddByScan(event: OtpAddByScanEvent) {
        val order = mBinding.otpLayout.mOtpList.size
        lifecycleScope.launch(Dispatchers.IO) { homeViewModel.saveCustomOtpUrl(event.otpUrl, order) }
    }

    fun refreshOtpLayout() {
        mBinding.otpLayout.loadOtp()
        mBinding.otpLayout.isVisible = mBinding.otpLayout.mOtpList.isNotEmpty()
        mBinding.tvOtpEmpty.isVisible = mBinding.otpLayout.mOtpList.isEmpty()
    }

    /** No OTP account is left: the card shows its empty state. */
    fun onOtpEmpty() {
        mBinding.otpLayout.setEditMode(false)
        mBinding.otpLayout.isVisible = false
        mBinding.tvOtpEmpty.isVisible = true
    }

    /** The VPN card as the saved mode (the VPN settings page may have changed it) and the fitting location give it. */
    fun restoreVpnCardLayout() {
        homeViewModel.currentVpnMode = VpnSelectedPreference.getMode().mode
        val mode = if (homeViewModel.currentVpnMode == VpnInfoBean.VpnMode.FULL.mode) VpnInfoBean.VpnMode.FULL else VpnInfoBean.VpnMode.SPLIT
        mBinding.tvVpnMode.setText(if (mode == VpnInfoBean.VpnMode.FULL) R.string.home_fp_vpn_mode_full else R.string.home_fp_vpn_mode_split)
        VpnUtils.getFitVpnLocation(activity, mode)?.let { updateVpnNodeIcon(it) }
    }

    /** The card's node: the location's name and its current node's icon. */
    fun updateVpnNodeIcon(location: VpnLocationBean) {
        mBinding.tvVpnNode.text = location.name
        val dot = location.currentDotBean ?: location.vpnDotBeans.firstOrNull()
        ImageLoader.with(mBinding.ivVpnNode).loadNodeIcon(mBinding.ivVpnNode, R.drawable.ic_vpn_node_auto, dot?.icon)
    }

    /** The mode dialog marks the row of mode (full or split) as chosen. */
    fun updateVpnModeSelection(mode: Int, binding: DialogVpnSettingBinding) {
        binding.layoutFull.isSelected = mode == VpnInfoBean.VpnMode.FULL.mode
        binding.layoutSplit.isSelected = mode != VpnInfoBean.VpnMode.FULL.mode
        mBinding.tvVpnMode.setText(if (mode == VpnInfoBean.VpnMode.FULL.mode) R.string.home_fp_vpn_mode_full else R.string.home_fp_vpn_mode_split)
    }

    /** The mode dialog's server row names the location the tunnel would use. */
    fun updateVpnNodeInfo(location: VpnLocationBean?, binding: DialogVpnSettingBinding) {
        binding.layoutServer.findViewById<android.widget.TextView>(R.id.tv_vpn_server_node)?.text = location?.name
    }

    /**
     * The tenant's VPN licence: with status -1 the VPN switch (vpnEnable) decides, else only status 0
     * allows it; values not answered in this session are the stored ones.
     */
    fun isVpnModeDisabled(): Boolean {
        val status = homeViewModel.vpnStatus.value ?: SettingPreference.getVpnStatus()
        return if (status == -1) !(homeViewModel.vpnEnable.value ?: SettingPreference.isVpnEnable(requireContext())) else status != 0
    }

    /** A VPN link the app can't trust (unsigned, or not asking for "on"): the user is asked before the tunnel turns over. */
    fun showVpnToggleDialog() {
        val activity = activity as? MainActivity ?: return
        CommonUtils.showConfirmDialog(activity, getString(if (homeViewModel.isVpnOn) R.string.home_vpn_toggle_off else R.string.home_vpn_toggle_on),
            4, null, getString(R.string.activate_scan_dialog_confirm), getString(R.string.alert_negative_btn), true, true) { _, _ -> toggleVpn() }
    }

    /** The VPN switch turns the tunnel over: on when off (refused, as the mode row, while the licence is expired), off when on. */
    fun toggleVpn() {
        val activity = activity as? MainActivity ?: return
        if (!homeViewModel.isVpnOn && isVpnModeDisabled()) {
            mBinding.swVpn.isChecked = false
            CommonUtils.showToast(R.string.license_vpn_expired_tips)
            return
        }
        vpnAnimating = true
        if (homeViewModel.isVpnOn) activity.disconnectVpn() else activity.connectVpn()
    }

    /** A signed link: turns the VPN on, then opens source once it is connected. */
    fun setVpnOnWithRedirect(source: String?) {
        redirect = source
        if (!homeViewModel.isVpnOn) toggleVpn()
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
