/*
 * Shows a wired network account and password fetched through EmployeeWifiViewModel and lets the
 * user copy them, toggle the password's visibility, or open WiredNetworkDialog. onCreate inflates
 * the binding, sets up the title bar and calls getWifiSetting. The observers registered in
 * getViewModel pass each result to applyWifiSetting, which caches the bean under
 * "guest_wifi_setting", closes the screen when the wired status is not 0, and otherwise binds the
 * views. A successful reset requests a password refresh. The refreshed setting is applied and then
 * checked by connectIfNeeded, which may start a WifiManagerHelper that onDestroy releases.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.nova.novalink.R
import unnamed.ActivityWiredLanBinding
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.ClipboardUtils
import unnamed.WiredNetworkDialog
import unnamed.PermissionUtils
import unnamed.WifiManagerHelper

class WiredLanActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the LiveData observers only deliver once the activity is started, so
     * applyWifiSetting runs after this is set.
     */
    private lateinit var mBinding: ActivityWiredLanBinding

    val wifiViewModel: EmployeeWifiViewModel by viewModels()

    /**
     * Registers all three observers each time it is called and returns the view model; a reset
     * code of 0 shows a toast and asks for a fresh password, and any other code goes to
     * handleCommonMessage.
     */
    override fun getViewModel(): BaseViewModel {
        return wifiViewModel.apply {
            resetResult.observe(this@WiredLanActivity, {
                if (it.code == 0) {
                    CommonUtils.showToast(this@WiredLanActivity.getString(R.string.wired_reset_password_success), 0)
                    wifiViewModel.refreshPassword()
                } else {
                    wifiViewModel.handleCommonMessage(wifiViewModel.resetResult.value as BaseResponse)
                }
            })
            wifiSetting.observe(this@WiredLanActivity, {
                applyWifiSetting(it)
            })
            // A refreshed setting is applied like the first one, but only this path goes on to try
            // a Wi-Fi connection, so the first load never connects.
            refreshPasswordResult.observe(this@WiredLanActivity, {
                applyWifiSetting(it)
                connectIfNeeded()
            })
        }
    }

    private fun applyWifiSetting(wifiSettingBean: WifiSettingBean?) {
        // Caching comes before the null check, so connectIfNeeded reads whichever setting was
        // delivered last.
        AppStore.getInstance().cache.put("guest_wifi_setting", wifiSettingBean)
        if (wifiSettingBean == null) return
        // A null wiredSetting also gives a status that is not 0, so a missing wired setting ends
        // the screen just like an expired one.
        if (wifiSettingBean.wiredSetting?.status != 0) {
            // expired
            CommonUtils.showToast(R.string.license_wired_expired_tips)
            finish()
        } else {
            // Click listeners are reassigned on every delivery, so later results replace the
            // earlier handlers instead of adding to them.
            wifiSettingBean.wiredSetting?.apply {
                buildCommonResetObject()
                buildWiredAccountObject(this)
                mBinding.buildWiredPasswordObject(this)
                mBinding.btnMode1.setOnClickListener {
                    WiredNetworkDialog().apply {
                        mWifiSetting = wifiSettingBean
                        mActivity = this@WiredLanActivity
                    }.showNow(supportFragmentManager, "WIFI_MESSAGE")
                }
                mBinding.tvAccountLabel.setOnClickListener {
                    WiredNetworkDialog().apply {
                        mWifiSetting = wifiSettingBean
                        mActivity = this@WiredLanActivity
                        // Unlike btnMode1, which keeps the dialog's default mapType, the account
                        // label opens the dialog in map mode.
                        mapType = WiredNetworkDialog.SHOW_MAP
                    }.showNow(supportFragmentManager, "MAP")
                }
            }
        }
    }

    private fun buildWiredAccountObject(wiredSetting: WifiSettingBean.EmployeeSetting) = mBinding.apply {
        // When the account is null the label text and the copy icon keep their layout defaults.
        wiredSetting.account?.let { account ->
            tvWifiAccount.text = account
            ivCopyAccount.visibility = View.VISIBLE
            ivCopyAccount.setOnClickListener {
                ClipboardUtils.copy(account)
                CommonUtils.showToast(R.string.wifi_copy_success_msg)
            }
        }
    }

    private fun ActivityWiredLanBinding.buildWiredPasswordObject(wiredSetting: WifiSettingBean.EmployeeSetting) {
        wiredSetting.password?.let { password ->
            updatePasswordView(password)
            ivCopyPassword.visibility = View.VISIBLE
            ivShowPassword.visibility = View.VISIBLE
            // The listener captures this password and flips the shared passwordVisible flag, so
            // each tap swaps the mask and the icon.
            ivShowPassword.setOnClickListener {
                passwordVisible = !passwordVisible
                updatePasswordView(password)
            }
            ivCopyPassword.setOnClickListener {
                ClipboardUtils.copy(password)
                CommonUtils.showToast(R.string.wifi_copy_success_msg)
            }
        }
    }

    private fun buildCommonResetObject() = mBinding.apply {
        btnMode1.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)

        mBinding = ActivityWiredLanBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        // The status bar was made transparent above, so the title bar is pushed down by the status
        // bar height to stay below it.
        mBinding.layoutTitlebar.root.setMarginTop(CommonUtils.getStatusBarHeight(TopGoApplication.instance))
        mBinding.layoutTitlebar.toolbarTvTitle.text = getString(R.string.wired_network_title)
        mBinding.layoutTitlebar.ivBack.setOnClickListener {
            finish()
        }

        mBinding.layoutTitlebar.ivScan.visibility = View.GONE
        mBinding.ivWatermark.visibility = View.GONE
        showLoading()
        wifiViewModel.getWifiSetting()
    }

    /**
     * Starts false, so the password first appears masked.
     */
    private var passwordVisible = false

    private fun updatePasswordView(wifiPassword: String?) {
        mBinding.apply {
            ivPwdMask.visibility = if (passwordVisible) View.GONE else View.VISIBLE
            ivShowPassword.setImageResource(if (passwordVisible) R.drawable.ic_wifi_pwd_hide else R.drawable.ic_wifi_pwd_show)
            // While hidden, the text view holds an empty string, so the password is not placed in
            // it until the user reveals it.
            tvWifiPassword.text = if (passwordVisible) wifiPassword else ""
        }
    }

    /**
     * Holds the helper from the last connectIfNeeded call so onDestroy can release it.
     */
    private var connectTask: WifiManagerHelper? = null
    override fun onDestroy() {
        super.onDestroy()
        connectTask?.release()
    }

    // Connects to the wired network when the current Wi-Fi is one of the employee SSIDs.
    private fun connectIfNeeded() {
        // Without fine location permission the method does nothing and no connection is attempted.
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val wifiManager = TopGoApplication.instance.applicationContext.getSystemService("wifi") as WifiManager?
            val rawSsid: String? = wifiManager?.connectionInfo?.ssid
            var ssid = ""
            if (rawSsid != null && !TextUtils.isEmpty(rawSsid)) {
                ssid = rawSsid
                // the system reports the SSID wrapped in quotes
                if (ssid.length > 2 && ssid[0] == '"' && ssid[ssid.length - 1] == '"') {
                    ssid = ssid.substring(1, ssid.length - 1)
                }
            }
            val cachedSetting = AppStore.getInstance().cache["guest_wifi_setting"] as? WifiSettingBean
            // Matches the current SSID against the names in employeeSetting's ssidList, not
            // against wiredSetting; a null cache or list skips the connection.
            if (cachedSetting?.employeeSetting?.ssidList?.map { it.name }?.contains(ssid) == true) {
                connectTask = WifiManagerHelper(this, lifecycleScope).also {
                    it.connect(ssid, null)
                }
            }
        }
    }

    companion object {
        private fun ViewGroup.setMarginTop(dx: Int) {
            // Casting to ConstraintLayout.LayoutParams means this only works on views whose parent
            // is a ConstraintLayout; the existing params object is changed in place.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = dx
        }
    }
}
