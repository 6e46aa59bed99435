/*
 * Shows the guest Wi-Fi application screen by asking the view model for the guest setting on
 * creation and on retry, then reacting when the view model publishes it. A null result shows the
 * error layout, whose buttons go through ClickListener. A non-null guest setting either closes the
 * screen as expired or places one of two fragments in the container.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.nova.novalink.R
import unnamed.ActivityGuestWifiApplyBinding
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.GuestWifiApplyErrorHandler
import unnamed.LayoutErrorBinding
import unnamed.LayoutTitlebarBinding
import unnamed.ListUtils
import unnamed.TitlebarClickListener
import unnamed.routeLink

class GuestWifiApplyActivity : BaseActivity() {

    /**
     * Built on first access through guestWifiViewModel and scoped to this activity's
     * ViewModelStore.
     */
    val viewModelLazy: Lazy<GuestWifiViewModel> = ViewModelLazy(GuestWifiViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    val guestWifiViewModel: GuestWifiViewModel get() = viewModelLazy.value

    /**
     * Each call adds another observer on wifiSetting, tied to this activity's lifecycle, and then
     * returns the same view model.
     */
    override fun getViewModel(): BaseViewModel = guestWifiViewModel.also { vm ->
        vm.wifiSetting.observe(
            this,
            Observer<WifiSettingBean?> { settingBean ->
                hideLoading()
                if (settingBean == null) {
                    showErrorLayout()
                } else {
                    // On success, hide any error layout left from an earlier failure.
                    mBinding.layoutError.root.visibility = View.GONE
                    // A null guestSetting leaves the container unchanged. Expiry rule: with status
                    // -1 the enable flag decides; with any other status only 0 passes. So status
                    // -1 with enable null or false, or status 2, shows the toast and finishes. A
                    // passing setting puts the info fragment into layout_container when SMS notice
                    // is on or inputTypes is non-empty, and the no-info fragment otherwise.
                    // commitAllowingStateLoss keeps the replace from throwing if the state was
                    // already saved.
                    settingBean.guestSetting?.let { setting ->
                        if (if (setting.status == -1) setting.enable != true else setting.status != 0) {
                            CommonUtils.showToast(R.string.license_guest_expired_tips)
                            finish()
                            return@Observer
                        }

                        //根据是否需要通过短信通知或填写信息，进入不同界面
                        if (setting.isNotifyBySms || !ListUtils.isEmpty(setting.inputTypes)) {
                            // 进入info界面
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.layout_container, GuestWifiInfoFragment())
                                .commitAllowingStateLoss()
                        } else {
                            // 进入no info界面
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.layout_container, GuestWifiNoInfoFragment())
                                .commitAllowingStateLoss()
                        }
                    }
                }
            })
    }

    lateinit var mBinding: ActivityGuestWifiApplyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)

        val view = LayoutInflater.from(this).inflate(R.layout.activity_guest_wifi_apply, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg) ?: missingView(R.id.iv_bg)
        val layoutContainer = view.findViewById<FrameLayout>(R.id.layout_container) ?: missingView(R.id.layout_container)
        val layoutError = LayoutErrorBinding.bind(view.findViewById<View>(R.id.layout_error) ?: missingView(R.id.layout_error))
        val layoutTitlebar = LayoutTitlebarBinding.bind(view.findViewById<View>(R.id.layout_titlebar) ?: missingView(R.id.layout_titlebar))
        val tvInvite = view.findViewById<TextView>(R.id.tv_invite) ?: missingView(R.id.tv_invite)
        val tvMessageDes = view.findViewById<TextView>(R.id.tv_message_des) ?: missingView(R.id.tv_message_des)
        // The root must be a ConstraintLayout, because both this cast and the title bar's layout
        // params below depend on it.
        mBinding = ActivityGuestWifiApplyBinding(view as ConstraintLayout, ivBg, layoutContainer, layoutError, layoutTitlebar, tvInvite, tvMessageDes)
        // Once the content is set, the title bar's top margin is set to the status bar height, so
        // the bar clears the transparent status bar set at the start of onCreate.
        setContentView(mBinding.root)

        (mBinding.layoutTitlebar.root.layoutParams as ConstraintLayout.LayoutParams).topMargin = CommonUtils.getStatusBarHeight(TopGoApplication.instance)
        mBinding.layoutTitlebar.toolbarTvTitle.text = getString(R.string.guest_wifi_title)
        mBinding.layoutTitlebar.ivBack.setOnClickListener(TitlebarClickListener(0, this))

        mBinding.layoutTitlebar.ivScan.setOnClickListener(TitlebarClickListener(1, this))

        // Loading stays visible until the wifiSetting observer fires, and the observer hides it
        // for both null and non-null results.
        showLoading()
        guestWifiViewModel.getGuestSetting(GuestWifiApplyErrorHandler(this))
    }

    /**
     * Setting the listeners again replaces the earlier ones, so repeated failures do not stack
     * handlers.
     */
    fun showErrorLayout() {
        mBinding.layoutError.root.visibility = View.VISIBLE
        mBinding.layoutError.ivRetry.setOnClickListener(ClickListener(0, this))
        mBinding.layoutError.btnSettings.setOnClickListener(ClickListener(1, this))
    }

    /**
     * action selects the behaviour: 0 retries the request and 1 opens the network diagnosis link.
     * target must be a GuestWifiApplyActivity, or the cast throws ClassCastException.
     */
    class ClickListener(val action: Int, val target: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    (target as GuestWifiApplyActivity).apply {
                        showLoading()
                        showLoading()
                        guestWifiViewModel.getGuestSetting(GuestWifiApplyErrorHandler(this))
                    }
                }
                1 -> (target as GuestWifiApplyActivity).apply { routeLink(this, "corplink://network_diagnose") }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
