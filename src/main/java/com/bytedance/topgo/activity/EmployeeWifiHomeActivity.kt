/*
 * Shows the employee Wi-Fi authentication screen and keeps it in step with the Wi-Fi setting
 * stored in the app cache under "guest_wifi_setting". Each start applies the cached setting at
 * once and asks the view model for a fresh one. Each value the view model emits is written to the
 * cache and then applied the same way. Applying a setting either closes the screen with an expiry
 * toast or, when the first supported auth type is "eap-tls", moves the navigation host to the
 * certificate fragment.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.nova.novalink.R
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CommonUtils

/**
 * Wi-Fi认证页面
 */
class EmployeeWifiHomeActivity : BaseActivity() {

    private val wifiViewModel by viewModels<EmployeeWifiViewModel>()

    override fun getViewModel(): BaseViewModel {
        return wifiViewModel.apply {
            // The raw value is stored first so the getter below, which reads the cache and casts,
            // sees the new setting. A value that is not a WifiSettingBean reads back as null and
            // is applied as no setting.
            getWifiSetting().observe(this@EmployeeWifiHomeActivity) {
                AppStore.getInstance().cache.put("guest_wifi_setting", it)
                applyEmployeeSetting(guestWifiSetting?.employeeSetting)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        setContentView(R.layout.activity_employee_wifi_home)
    }

    override fun onStart() {
        super.onStart()
        //read from cache
        val guestWifiSetting = this.guestWifiSetting
        val employeeSetting = guestWifiSetting?.employeeSetting
        // The cached value was captured above, before this refresh is requested. The screen reacts
        // to cached data straight away and to fresh data later through the observer.
        wifiViewModel.getWifiSetting(true)
        applyEmployeeSetting(employeeSetting)
    }

    private val guestWifiSetting: WifiSettingBean?
        get() = AppStore.getInstance().cache.get("guest_wifi_setting") as? WifiSettingBean

    /**
     * 处理员工Wi-Fi认证配置
     * 此方法用于检查员工当前的Wi-Fi设置，并根据设置状态进行相应的操作
     * 如果员工设置的状态无效，将提示用户并结束当前活动如果支持的认证类型是EAP-TLS，将导航到相应的片段
     *
     * @param employeeSetting 包含员工Wi-Fi设置信息的对象可以为null
     */
    private fun applyEmployeeSetting(employeeSetting: WifiSettingBean.EmployeeSetting?) {
        // 检查员工设置是否有效
        if (employeeSetting != null && (if (employeeSetting.status != -1) employeeSetting.status != 0 else employeeSetting.enable != true)) {
            // 如果设置被禁用或不支持，则提示用户并结束活动
            CommonUtils.showToast(R.string.license_employee_expired_tips)
            // Status -1 defers to the enable flag. Status 0 passes, and so does -1 with enable
            // true; any other status, or -1 with enable false or null, ends the screen. A null
            // setting passes and, having no auth types, does nothing.
            finish()
            return
        }

        // 检查是否支持EAP-TLS认证类型
        val supportedAuthType = employeeSetting?.supportAuthTypes
        if (supportedAuthType.isNullOrEmpty().not() && "eap-tls" == supportedAuthType!![0]) {
            // 如果支持EAP-TLS，则尝试导航到相应的片段
            try {
                val currentDestination = findNavController(R.id.login_nav_host).currentDestination
                // Navigation is skipped when the certificate fragment is already current, so
                // repeated applies (one on start plus one per observed value) do not push it
                // again. Any exception from the lookup or the navigation is caught and ignored.
                if (currentDestination == null || R.id.employeeWifiCertFragment != currentDestination.id) {
                    findNavController(R.id.login_nav_host)
                        .navigate(R.id.action_employeeWifiPwdFragment_to_employeeWifiCertFragment_noanim)
                }
            } catch (e: Exception) {
            }
        }
    }

}
