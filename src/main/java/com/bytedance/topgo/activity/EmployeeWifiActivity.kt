/*
 * Lets the user connect the device to, or disconnect it from, employee Wi‑Fi networks described by
 * an EmployeeSetting fetched through EmployeeWifiViewModel. onCreate builds the title bar and an
 * SSID bottom sheet, then asks the view model for the setting. WifiSettingObserver stores the
 * result in the AppStore cache under "guest_wifi_setting", which getEmployeeSetting and
 * getSsidList read back, and then calls applySetting and refreshSelectedSsid. updateConnectButton
 * rebuilds the button's look and ConnectClickListener whenever connection state changes. Work goes
 * to WifiManagerHelper, and its connectCallback and disconnectCallback write the persisted
 * "wifi_occupy" flag and reset the button.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.bean.WifiSettingBean.EmployeeSetting
import com.bytedance.topgo.bean.WifiSettingBean.EmployeeSetting.SSID
import com.bytedance.topgo.service.ReportInternalIpQuickReceiver
import com.bytedance.topgo.service.ReportInternalIpQuickService
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.nova.novalink.R
import unnamed.ActionClickListener
import unnamed.ActivityEmployeeWifiBinding
import unnamed.ActivityViewModelFactory
import unnamed.AppStore
import unnamed.BackPressClickListener
import unnamed.BaseViewModel
import unnamed.BottomSheetConfirmListener
import unnamed.BottomSheetTouchListener
import unnamed.CommonUtils
import unnamed.CopyClickListener
import unnamed.CustomBottomSheetDialog
import unnamed.LayoutPermissionTipsBinding
import unnamed.PermissionResultListener
import unnamed.DisplayUtils
import unnamed.WifiConnectCallback
import unnamed.PermissionUtils
import unnamed.WifiDisconnectCallback
import unnamed.WifiManagerHelper

class EmployeeWifiActivity : BaseActivity() {
    /**
     * Read only by updatePasswordView: while false, the password text is blanked and the mask
     * image is shown.
     */
    var passwordVisible = false
    /**
     * Set true when a connect click starts and back to false in both connectCallback outcomes;
     * nothing in this class reads it.
     */
    var connecting = false
    /**
     * Assigned in onCreate right after setContentView; any view update that runs before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityEmployeeWifiBinding
    /**
     * Created only by applySetting, and only when the SSID list has more than one entry.
     */
    var ssidAdapter: SsidAdapter? = null

    /**
     * The SSID whose name is shown in tvWifiName. applySetting defaults it to the first list
     * entry, while refreshSelectedSsid and adapter clicks overwrite it. ConnectClickListener reads
     * its isHide flag.
     */
    var selectedSsid: SSID? = null
    /**
     * Dialog and view are both built once in onCreate; the list_email_suffix RecyclerView inside
     * the view later hosts SsidAdapter.
     */
    var bottomSheetDialog: CustomBottomSheetDialog? = null
    var bottomSheetView: View? = null
    var permissionDialog: Dialog? = null

    /**
     * The down-triangle drawable in the end slot appears only while the name is clickable, so the
     * arrow and clickability always change together.
     */
    fun setWifiNameClickable(enable: Boolean) {
        mBinding.tvWifiName.isClickable = enable
        mBinding.tvWifiName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_guest_wifi_logo,
            0,
            if (enable) R.drawable.ic_arr_down_tri else 0,
            0)
    }

    /**
     * Three outcomes: connected with "wifi_occupy" true gives an enabled disconnect button
     * (listener type 0); connected with the flag false gives a disabled "connected" button; not
     * connected gives the one-click connect button (listener type 1), enabled only when the SSID
     * list is non-empty.
     */
    fun updateConnectButton(isWifiOccupied: Boolean) {
        if (isWifiOccupied) {
            setWifiNameClickable(false)
            // The persisted flag decides whether a network that is already connected may be
            // disconnected from this screen.
            val isOccupied = AppStore.getInstance().getBoolean("wifi_occupy", false) ?: false
            if (isOccupied == true) {
                mBinding.btnConnect.apply {
                    setBackgroundResource(R.drawable.bg_gray_corner8)
                    setText(getString(R.string.employee_wifi_disconnect))
                    setTextColor(this.resources.getColor(R.color.blue_base))
                    setOnButtonClicked(ConnectClickListener(0, this, this@EmployeeWifiActivity))
                    setEnable(true)
                }
            } else {
                mBinding.btnConnect.apply {
                    setBackgroundResource(R.drawable.bg_gray_corner8)
                    setText(getString(R.string.employee_wifi_connected))
                    setTextColor(this.resources.getColor(R.color.text_vpn_black))
                    setEnable(false)
                }
            }
        } else {
            // With one SSID or none, clickability is left as it was rather than switched off here.
            if (getSsidList()?.size ?: 0 > 1) {
                setWifiNameClickable(true)
            }
            mBinding.btnConnect.apply {
                setEnable(getSsidList()?.isNotEmpty())
                setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
                setText(getString(R.string.employee_wifi_one_click))
                setTextColor(this.resources.getColor(R.color.white))
                setOnButtonClicked(ConnectClickListener(1, this, this@EmployeeWifiActivity))
            }
        }
    }

    /**
     * Hidden state shows the mask and clears the text; visible state shows pwd in plain text. The
     * eye icon swaps to match.
     */
    fun updatePasswordView(pwd: String) {
        mBinding.ivPwdMask.visibility = if (passwordVisible) View.GONE else View.VISIBLE
        mBinding.ivShowPassword.setImageResource(if (passwordVisible) R.drawable.ic_wifi_pwd_hide else R.drawable.ic_wifi_pwd_show)
        mBinding.tvWifiPassword.text = if (!passwordVisible) "" else pwd
    }

    /**
     * Created lazily through ActivityViewModelFactory on first access.
     */
    internal val viewModel by viewModels<EmployeeWifiViewModel> {
        ActivityViewModelFactory(this)
    }

    /**
     * Adds a new set of observers on every call. Type 0 handles the initial fetch and type 1
     * handles a refreshed password.
     */
    override fun getViewModel(): BaseViewModel {
        viewModel.wifiSetting.observe(this, WifiSettingObserver<Any?>(0, this))
        viewModel.refreshPasswordResult.observe(this, WifiSettingObserver<Any?>(1, this))
        viewModel.resetResult.observe(this, Observer {
            // A code of 0 triggers refreshPassword, whose result arrives in WifiSettingObserver
            // type 1. Any other code is passed to handleCommonMessage.
            if (it.code == 0) {
                CommonUtils.showToast(getString(R.string.wired_reset_password_success), 0)
                viewModel.refreshPassword()
            } else {
                viewModel.handleCommonMessage(viewModel.resetResult.value)
            }
        })
        return viewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 1 matches the location-settings launch in requestLocationPermission.
            // Returning from that screen re-checks location and prompts again if it is still off.
            1 -> {
                requestLocationPermission()
            }
        }
    }

    /**
     * Persists the flag that updateConnectButton reads to choose between the disconnect and
     * "connected" states.
     */
    private fun saveWifiOccupy(isWifiOccupied: Boolean) {
        AppStore.getInstance().put("wifi_occupy", isWifiOccupied)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        val binding = ActivityEmployeeWifiBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        mBinding = binding
        (binding.layoutTitlebar.root.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            CommonUtils.getStatusBarHeight(TopGoApplication.instance)
        mBinding.layoutTitlebar.toolbarTvTitle.text = getString(R.string.employee_wifi_title)
        mBinding.layoutTitlebar.ivBack.setOnClickListener(BackPressClickListener(this))
        mBinding.layoutTitlebar.ivScan.visibility = View.GONE
        // Inflated once with no parent; the same view and dialog are reused each time the SSID
        // picker opens.
        bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet, null)
        bottomSheetView?.let { sheetView ->
            val dialog = CustomBottomSheetDialog(this)
            bottomSheetDialog = dialog
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.setContentView(bottomSheetView!!)
            (sheetView.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
            sheetView.findViewById<Button>(com.bytedance.topgo.R.id.btn_login_bottom_sheet)
                .setOnClickListener(BottomSheetConfirmListener(this))
            sheetView.findViewById<RecyclerView>(com.bytedance.topgo.R.id.list_email_suffix)
                ?.setOnTouchListener(BottomSheetTouchListener(sheetView))
        }
        mBinding.ivWatermark.visibility = View.GONE
        // A missing entry defaults to -1, which hides the reset link. A cached value that is not
        // an Int makes the cast throw. applySetting hides tvReset again when hidePassword is set.
        val serverVersion = (AppStore.getInstance().cache["server_version"] ?: -1) as Int
        mBinding.tvReset.visibility = if (serverVersion >= 2060) View.VISIBLE else View.GONE
        // The result is delivered to WifiSettingObserver type 0, which then fills the views.
        viewModel.getWifiSetting()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the helper's resources when the activity is destroyed.
        wifiManager.release()
    }

    override fun onStart() {
        super.onStart()
        // Re-checks which SSID is connected each time the screen becomes visible, because the
        // connection may have changed while the user was away.
        refreshSelectedSsid()
    }

    /**
     * Lazily built and tied to lifecycleScope, so the helper's coroutine work follows the
     * activity's lifecycle.
     */
    val wifiManager: WifiManagerHelper by lazy {
        WifiManagerHelper(this, lifecycleScope)
    }

    /**
     * Prompts only when location services are off. The confirm button opens system location
     * settings with request code 1, and onActivityResult calls this again, so the prompt repeats
     * while location stays off.
     */
    fun requestLocationPermission() {
        if (!PermissionUtils.isLocationEnabled(this@EmployeeWifiActivity)) {
            CommonUtils.showConfirmDialog(this@EmployeeWifiActivity,
                getString(R.string.permission_location_request), Gravity.CENTER,
                getString(R.string.alarm_phone_permission_dialog_title),
                getString(R.string.authorize_permission_button_text_set), null, true, true,
                DialogInterface.OnClickListener { _, _ ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, 1)
                }, null)
        }
    }

    /**
     * The first SSID in list order that reports connected becomes selected. If none match, the
     * button shows the connect state. A null list returns early without touching the button. For
     * example, with list [A, B] and B connected, B is selected and shown.
     */
    fun refreshSelectedSsid() {
        for (ssid in getSsidList() ?: return) {
            if (wifiManager.isConnected(ssid.name)) {
                selectedSsid = ssid
                mBinding.tvWifiName.text = ssid.name
                updateConnectButton(true)
                return
            }
        }
        updateConnectButton(false)
    }

    /**
     * Type 0 disconnects the displayed SSID and type 1 connects to it. button is always cast to
     * LoadingButton.
     */
    class ConnectClickListener(private val type: Int, private val button: Any, private val activity: EmployeeWifiActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    (button as LoadingButton).showLoading()
                    activity.wifiManager.disconnect(activity.mBinding.tvWifiName.text.toString(), activity.disconnectCallback)
                }
                1 -> {
                    activity.setWifiNameClickable(false)
                    activity.connecting = true
                    (button as LoadingButton).showLoadingText(activity.getString(R.string.employee_wifi_connecting))
                    val ssid = activity.mBinding.tvWifiName.text.toString()
                    val account = activity.mBinding.tvWifiAccount.text.toString()
                    val password = activity.getEmployeeSetting()?.decryptPassword
                    // Any missing SSID, account or decrypted password stops the attempt with a
                    // failure toast before WifiManagerHelper is called.
                    if (ssid.isEmpty() || account.isEmpty() || password == null || password.isEmpty()) {
                        CommonUtils.showToast(R.string.connectedFail)
                        button.hideLoading()
                        return
                    }
                    // Hidden-network flag of the selected SSID; false when nothing is selected.
                    val isHide = activity.selectedSsid?.isHide ?: false
                    activity.wifiManager.connect(ssid, account, password, "", "", false, activity.connectCallback, activity.getEmployeeSetting()?.trustedServerNames, null, isHide)
                }
            }
        }
    }

    /**
     * Reads the cached bean; as? turns a missing or differently typed entry into null, so callers
     * get null instead of an exception.
     */
    fun getEmployeeSetting(): EmployeeSetting? {
        return (AppStore.getInstance().cache["guest_wifi_setting"] as? WifiSettingBean)?.employeeSetting
    }

    fun getSsidList(): List<SSID>? {
        return getEmployeeSetting()?.ssidList
    }

    /**
     * Fills the bottom-sheet picker. The row matching the displayed name is drawn in blue.
     */
    inner class SsidAdapter(private val ssidList: List<SSID>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class SsidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun getItemCount(): Int {
            return ssidList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val ssid = holder.itemView as TextView
            val item = ssidList[position]
            ssid.text = item.name
            if (mBinding.tvWifiName.text == ssid.text) {
                ssid.setTextColor(resources.getColor(R.color.blue_base))
            } else {
                ssid.setTextColor(resources.getColor(R.color.text_content_black))
            }
            // Selecting a row updates the shown name and button state, then rebinds every row so
            // the highlight moves, and closes the sheet.
            ssid.setOnClickListener {
                selectedSsid = item
                mBinding.tvWifiName.text = ssid.text
                updateConnectButton(wifiManager.isConnected(ssid.text.toString()))
                this@SsidAdapter.notifyDataSetChanged()
                bottomSheetDialog?.dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SsidViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_bottom_sheet_item, parent, false))
        }
    }

    /**
     * Shared observer; type selects whether obj is an initial setting (0) or a refreshed one after
     * a password reset (1).
     */
    class WifiSettingObserver<T>(private val type: Int, private val activity: EmployeeWifiActivity) : Observer<T> {
        override fun onChanged(obj: T) {
            when (type) {
                0 -> {
                    val setting = obj as? WifiSettingBean
                    // Stored even when null, so a null result clears the cached setting and
                    // getSsidList then returns null.
                    AppStore.getInstance().cache["guest_wifi_setting"] = setting
                    setting?.let {
                        // Status -1 depends on the enable flag, status 0 is valid, anything else is expired
                        val isExpired = if (it.employeeSetting?.status == -1) {
                            it.employeeSetting?.enable != true
                        } else {
                            it.employeeSetting?.status != 0
                        }
                        if (isExpired) {
                            CommonUtils.showToast(R.string.license_employee_expired_tips)
                            activity.finish()
                        } else {
                            activity.applySetting(it.employeeSetting)
                            activity.refreshSelectedSsid()
                        }
                    }
                }
                1 -> {
                    // A null value throws at the !! below. After the refreshed setting is applied,
                    // the saved network for the displayed name is removed, and the result is
                    // reported through disconnectCallback.
                    val setting = obj as WifiSettingBean?
                    AppStore.getInstance().cache["guest_wifi_setting"] = setting
                    activity.applySetting(setting!!.employeeSetting)
                    activity.refreshSelectedSsid()
                    val wifiName = activity.mBinding.tvWifiName.text.toString()
                    activity.wifiManager.removeNetwork(wifiName, activity.disconnectCallback)
                }
            }
        }
    }

    /**
     * Fills account, password and SSID views from setting and wires their listeners. A null
     * setting changes nothing.
     */
    private fun applySetting(setting: EmployeeSetting?) {
        if (setting == null) {
            return
        }
        mBinding.btnConnect.setEnable(true)
        setting.account?.let {
            mBinding.tvWifiAccount.text = it
            mBinding.ivCopyAccount.visibility = View.VISIBLE
            mBinding.ivCopyAccount.setOnClickListener(CopyClickListener(0, it, this, setting))
        }
        // tvNeedPwd appears only when an admin user name is present.
        if (setting.hidePassword) {
            mBinding.tvPasswordLabel.visibility = View.GONE
            mBinding.layoutPwd.visibility = View.GONE
            mBinding.ivCopyPassword.visibility = View.GONE
            mBinding.ivShowPassword.visibility = View.GONE
            mBinding.tvReset.visibility = View.GONE
            mBinding.tvNeedPwd.visibility = if (!TextUtils.isEmpty(setting.adminUserName)) View.VISIBLE else View.GONE
            mBinding.tvNeedPwd.setOnClickListener(CopyClickListener(1, setting, this, setting))
        }
        // Runs after the hidePassword block, so a non-null password makes the copy and show icons
        // visible again.
        setting.decryptPassword?.let {
            updatePasswordView(it)
            mBinding.ivCopyPassword.visibility = View.VISIBLE
            mBinding.ivShowPassword.visibility = View.VISIBLE
            mBinding.ivShowPassword.setOnClickListener(CopyClickListener(2, it, this, setting))
            mBinding.ivCopyPassword.setOnClickListener(CopyClickListener(3, it, this, setting))
        }
        val ssidList = getSsidList()
        if (ssidList != null) {
            if (ssidList.isNotEmpty()) {
                mBinding.tvWifiName.visibility = View.VISIBLE
                // An existing selection is kept, so reapplying a refreshed setting does not reset
                // the user's choice to the first SSID.
                if (selectedSsid == null) {
                    selectedSsid = ssidList[0]
                }
                selectedSsid?.let { selectedSsid ->
                    mBinding.tvWifiName.text = selectedSsid.name
                    updateConnectButton(wifiManager.isConnected(selectedSsid.name))
                }
                // The picker and its adapter are wired only when there is more than one SSID to
                // choose from.
                if (ssidList.size > 1) {
                    setWifiNameClickable(true)
                    mBinding.tvWifiName.setOnClickListener(ActionClickListener(0, this, setting))
                    ssidAdapter = SsidAdapter(ssidList)
                    bottomSheetView?.findViewById<RecyclerView>(com.bytedance.topgo.R.id.list_email_suffix)?.apply {
                        layoutManager = LinearLayoutManager(this@EmployeeWifiActivity)
                        adapter = ssidAdapter
                    }
                }
            } else {
                mBinding.btnConnect.setEnable(false)
            }
        } else {
            mBinding.btnConnect.setEnable(false)
        }
        // The reset listener is set whether or not the reset link is visible.
        mBinding.tvReset.setOnClickListener(ActionClickListener(1, this, setting))

        // Without fine location permission, a tips dialog is pinned near the top, 32dp narrower
        // than the screen and 28dp down. The permission is then requested with code 1104, and the
        // outcome goes to PermissionResultListener.
        if (!PermissionUtils.hasPermission(this@EmployeeWifiActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionDialog = Dialog(this@EmployeeWifiActivity, R.style.AlertDialog)
            val dialogBinding = LayoutPermissionTipsBinding.inflate(LayoutInflater.from(this@EmployeeWifiActivity), null, false)
            permissionDialog?.setContentView(dialogBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            permissionDialog?.window?.let {
                val attributes = it.attributes
                it.setBackgroundDrawableResource(android.R.color.transparent)
                it.setGravity(Gravity.TOP)
                attributes.width = CommonUtils.getScreenWidth(TopGoApplication.instance) - DisplayUtils.dpToPx(TopGoApplication.instance, 32f)
                attributes.y = DisplayUtils.dpToPx(TopGoApplication.instance, 28f)
                it.attributes = attributes
            }
            permissionDialog?.show()
            PermissionUtils.requestPermission(this@EmployeeWifiActivity,
                1104,
                PermissionResultListener(this@EmployeeWifiActivity, setting),
                false)
        }
        // Runs on every applySetting, whatever the state of the permission request above.
        requestLocationPermission()
    }

    /**
     * On success the occupy flag is set and a report deadline is placed 60 seconds ahead. A
     * wake-up alarm then fires ReportInternalIpQuickReceiver 2 seconds later. The fixed request
     * code 0 and unchanged intent make repeated connects match the same PendingIntent.
     */
    val connectCallback = object : WifiConnectCallback {
        override fun onConnectSuccess() {
            CommonUtils.logDebug("EmployeeWifiActivity")
            connecting = false
            saveWifiOccupy(true)
            updateConnectButton(true)
            mBinding.btnConnect.hideLoading()
            CommonUtils.showToast(getString(R.string.employee_wifi_connect_success), 0)
            CommonUtils.logInfo("EmployeeWifiActivity", "try reportInternalIp")
            ReportInternalIpQuickService.reportDeadline = System.currentTimeMillis() + 60000
            // Trigger the internal IP report shortly after connecting
            val alarmManager = getSystemService("alarm") as AlarmManager
            val pi = PendingIntent.getBroadcast(this@EmployeeWifiActivity, 0,
                Intent(this@EmployeeWifiActivity, ReportInternalIpQuickReceiver::class.java), PendingIntent.FLAG_IMMUTABLE)
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pi)
        }

        override fun onConnectError(connectionError: WifiPeapConnErr) {
            CommonUtils.logDebug("EmployeeWifiActivity")
            connecting = false
            updateConnectButton(false)
            mBinding.btnConnect.hideLoading()
            // Only this error clears the occupy flag; the button is then drawn in the connect
            // state.
            if (connectionError === WifiPeapConnErr.ERR_OLD_CONFIG_EXIST) {
                saveWifiOccupy(false)
            }
            // Messages follow the declaration order of WifiPeapConnErr
            showMessage(
                getString(when (connectionError.ordinal) {
                    1 -> R.string.employee_wifi_connect_error_conflict
                    2 -> R.string.employee_wifi_connect_error_enable
                    3 -> R.string.employee_wifi_connect_error_auth
                    4 -> R.string.employee_wifi_connect_error_timeout
                    else -> R.string.connectedFail
                }))
        }
    }

    val disconnectCallback = object : WifiDisconnectCallback {
        // Marks the device occupied, draws the connect state and stops the spinner.
        override fun onDisconnected() {
            saveWifiOccupy(true)
            updateConnectButton(false)
            mBinding.btnConnect.hideLoading()
        }

        override fun onDisconnectFailed() {
            // Stops the spinner, clears the occupy flag and shows the failure message; the button
            // keeps its current state.
            mBinding.btnConnect.hideLoading()
            saveWifiOccupy(false)
            showMessage(getString(R.string.employee_wifi_disconnect_fail))
        }
    }
}
