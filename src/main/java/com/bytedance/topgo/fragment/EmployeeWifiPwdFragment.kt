/*
 * Drives the password page from the activity-scoped EmployeeWifiViewModel. Both a new Wi-Fi
 * setting and a refreshed password go through bindSetting, which fills in the network name and
 * account, decides which password controls show, and wires the copy and show buttons. Confirming
 * the reset dialog goes to WifiPasswordResetListener. A reset answer with code 0 shows a toast and
 * asks the view model to refresh the password; any other code goes to handleCommonMessage.
 * passwordVisible is the page's own state, which refreshPassword reads to show or mask the text.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.activity.EmployeeWifiActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.nova.novalink.R
import unnamed.ActivityEmployeeWifiBinding
import unnamed.AppStore
import unnamed.CommonUtils
import unnamed.EmployeeWifiClickListener
import unnamed.WifiPasswordResetListener

/** The employee Wi-Fi home's password page: the account and password (copy, show/mask), the reset, and the way to connect. */
class EmployeeWifiPwdFragment : Fragment() {
    val viewModel: EmployeeWifiViewModel by activityViewModels()
    /**
     * Starts false, so each new page shows the password masked until it is toggled.
     */
    @JvmField var passwordVisible = false
    lateinit var binding: ActivityEmployeeWifiBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityEmployeeWifiBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutTitlebar.toolbarTvTitle.text = getString(R.string.employee_wifi_title)
        binding.layoutTitlebar.ivBack.setOnClickListener { activity?.onBackPressed() }
        binding.layoutTitlebar.ivScan.visibility = View.GONE
        binding.ivWatermark.visibility = View.GONE
        binding.btnConnect.setText(getString(R.string.employee_wifi_one_click))
        binding.btnConnect.setOnButtonClicked { startActivity(Intent(activity, EmployeeWifiActivity::class.java)) }
        binding.tvReset.setOnClickListener {
            CommonUtils.showConfirmDialog(activity, getString(R.string.apps_tips_reset_pwd), Gravity.CENTER, null,
                getString(android.R.string.ok), getString(android.R.string.cancel), true, true, WifiPasswordResetListener(this), null)
        }
        viewModel.wifiSetting.observe(viewLifecycleOwner) { bindSetting(it.employeeSetting) }
        viewModel.refreshPasswordResult.observe(viewLifecycleOwner) { bindSetting(it.employeeSetting) }
        viewModel.resetResult.observe(viewLifecycleOwner) {
            if (it.code == 0) {
                CommonUtils.showToast(getString(R.string.wired_reset_password_success), 0)
                viewModel.refreshPassword()
            } else {
                viewModel.handleCommonMessage(it)
            }
        }
    }

    private fun bindSetting(setting: WifiSettingBean.EmployeeSetting?) {
        // A null setting leaves the page as it was.
        setting ?: return
        binding.tvWifiName.text = setting.ssidList?.firstOrNull()?.name
        // The account and its copy button are set only for a non-null account; a null account
        // leaves both as they were.
        setting.account?.let {
            binding.tvWifiAccount.text = it
            binding.ivCopyAccount.visibility = View.VISIBLE
            binding.ivCopyAccount.setOnClickListener(EmployeeWifiClickListener(0, it, this, null))
        }
        val hidden = setting.hidePassword
        binding.tvPasswordLabel.visibility = if (hidden) View.GONE else View.VISIBLE
        binding.layoutPwd.visibility = if (hidden) View.GONE else View.VISIBLE
        // The hint shows only for a hidden password with a non-empty admin name, so hidePassword
        // true with an empty adminUserName keeps it gone. Its click listener is set either way.
        binding.tvNeedPwd.visibility = if (hidden && !setting.adminUserName.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.tvNeedPwd.setOnClickListener(EmployeeWifiClickListener(1, setting, this, null))
        // As on EmployeeWifiActivity, the reset needs server version 2060 or later.
        val serverVersion = (AppStore.getInstance().cache["server_version"] ?: -1) as Int
        // For example, a shown password with version 2060 shows the reset link, while version 2059
        // or a hidden password hides it.
        binding.tvReset.visibility = if (!hidden && serverVersion >= 2060) View.VISIBLE else View.GONE
        // takeIf drops the password when it is hidden, so a hidden password never reaches
        // refreshPassword or the copy and show listeners.
        setting.decryptPassword?.takeIf { !hidden }?.let {
            refreshPassword(it)
            binding.ivShowPassword.visibility = View.VISIBLE
            binding.ivCopyPassword.visibility = View.VISIBLE
            binding.ivShowPassword.setOnClickListener(EmployeeWifiClickListener(2, it, this, null))
            binding.ivCopyPassword.setOnClickListener(EmployeeWifiClickListener(3, it, this, null))
        }
    }

    /**
     * Shows the password text only when passwordVisible is true. Otherwise it empties the text and
     * shows the mask image. The eye icon switches between its hide and show images to match.
     */
    fun refreshPassword(pwd: String) {
        binding.ivPwdMask.visibility = if (passwordVisible) View.GONE else View.VISIBLE
        binding.ivShowPassword.setImageResource(if (passwordVisible) R.drawable.ic_wifi_pwd_hide else R.drawable.ic_wifi_pwd_show)
        binding.tvWifiPassword.text = if (passwordVisible) pwd else ""
    }
}
