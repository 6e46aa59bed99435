/*
 * Shared base for Wi-Fi connection dialogs. It reads and writes the guest Wi-Fi settings kept in
 * the app-wide cache under one key, asks for fine location permission, and shows the standard
 * error and permission prompts. showBottomSheet builds an SSID picker once, then on every call
 * fills it with a fresh adapter from the cached SSID list and the current selectedSsid. A tap in
 * the picker is handed to the subclass through onSsidSelected. selectedSsid also supplies the
 * network name in the error dialogs, so subclasses set it before showing them.
 */
package unnamed

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nova.novalink.R

/**
 * Base Fragment for WiFi connection functionality.
 */
abstract class WifiConnectFragment : BaseDialogFragment() {

    /**
     * Created on first use; it backs the once-only flag for the location tips dialog.
     */
    val prefsStore by lazy { PreferenceStore() }
    /**
     * Both stay null until the first showBottomSheet call and are reused after that.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    var bottomSheetView: View? = null
    var permissionDialog: Dialog? = null

    var selectedSsid: WifiSettingBean.EmployeeSetting.SSID? = null
    var pendingSsidName: String? = null

    /**
     * Request location permission with standard handling.
     * Uses PermissionUtils for permission checking and requesting.
     */
    fun requestLocationPermission(
        callback: PermissionUtils.Callback
    ) {
        // When permission is already held, the callback's onGranted runs at once; otherwise the
        // system request is always made, with request code 1104 and the callback passed along.
        val hasLocationPermission = PermissionUtils.checkPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (!hasLocationPermission) {
            val shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            CommonUtils.logDebug(
                "Permission",
                "shouldShowRequestPermissionRationale = $shouldShowRequestPermissionRationale"
            )
            // No rationale is reported both before the first ask and after the user chose not to
            // be asked again, so the stored flag limits the tips dialog to a single showing either
            // way.
            if (!shouldShowRequestPermissionRationale &&
                !prefsStore.preferences.decodeBool("location_tips_showed")
            ) {
                // Written before the dialog is shown, so later calls skip this block even if this
                // dialog is never dismissed.
                prefsStore.preferences.putBoolean("location_tips_showed", true)
                permissionDialog = activity?.let { context -> Dialog(context, R.style.AlertDialog) }
                val binding: LayoutPermissionTipsBinding = LayoutPermissionTipsBinding.inflate(
                        LayoutInflater.from(context),
                        null, false
                )
                permissionDialog?.setContentView(
                    binding.root, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                // The dialog spans the screen width less 32 dp and is offset 28 dp from the top,
                // over a transparent window background.
                permissionDialog?.window?.apply {
                    val params = attributes
                    setBackgroundDrawableResource(android.R.color.transparent)
                    setGravity(Gravity.TOP)
                    params.width = CommonUtils.getScreenWidth(TopGoApplication.getInstance()) -
                            DisplayUtils.dpToPx(TopGoApplication.getInstance(), 32f)
                    params.y = DisplayUtils.dpToPx(TopGoApplication.getInstance(), 28f)
                    attributes = params
                }
                permissionDialog?.show()
            }
            // 申请动态权限
            PermissionUtils.requestPermission(
                activity,
                 1104,
                callback, false
            )
        } else {
            callback.onGranted()
        }
    }

    /**
     * Get employee setting from store.
     */
    fun getGuestEmployeeSetting(): WifiSettingBean.EmployeeSetting? {
        // as? gives null when nothing is cached under the key or the entry is another type, so
        // callers get null rather than an exception.
        val settingBean = AppStore.getInstance().cache.get("guest_wifi_setting")
        val w = settingBean as? WifiSettingBean
        return w?.employeeSetting
    }

    /**
     * Get WiFi setting bean.
     */
    fun getGuestWifiSetting(): WifiSettingBean? {
        val settingBean = AppStore.getInstance().cache.get("guest_wifi_setting")
        return settingBean as? WifiSettingBean
    }

    /**
     * Get SSID list from setting.
     */
    fun getSsidList(): List<WifiSettingBean.EmployeeSetting.SSID>? {
        // Null when no guest setting is cached or that setting has no SSID list.
        val settingBean = getGuestEmployeeSetting()
        return settingBean?.ssidList
    }

    /**
     * Show hidden SSID error dialog.
     */
    fun showHiddenSsidError() {
        // The positive button opens the system Wi-Fi settings and the negative one cancels the
        // dialog; a null selectedSsid puts an empty name in the message.
        CommonUtils.showConfirmDialog(
            activity,
            getString(
                R.string.employee_wifi_conn_hide_ssid_error,
                selectedSsid?.name ?: ""
            ),
            4,
            getString(R.string.connectedFail),
            getString(R.string.employee_wifi_go_conn),
            getString(R.string.alert_negative_btn),
            true, false,
            resources.getColor(R.color.text_title_black),
            resources.getColor(R.color.blue_base),
            { _, _ ->
                activity?.let { context ->
                    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            },
            HideSsidCancelListener
        )
    }

    /**
     * Show old configuration exists error dialog.
     */
    fun showOldConfigExistDialog() {
        // Same layout as the hidden-SSID error, but the button that opens Wi-Fi settings carries a
        // forget label.
        CommonUtils.showConfirmDialog(
            activity,
            getString(
                R.string.employee_wifi_connect_error_old_config_exist,
                selectedSsid?.name ?: ""
            ),
            4,
            getString(R.string.connectedFail),
            getString(R.string.employee_wifi_go_forget),
            getString(R.string.alert_negative_btn),
            true, false,
            resources.getColor(R.color.text_title_black),
            resources.getColor(R.color.blue_base),
            { _, _ ->
                activity?.let { context ->
                    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            },
            OldConfigCancelListener
        )
    }

    /**
     * Show location permission dialog.
     */
    fun showLocationPermissionDialog() {
        // Confirming opens the system location settings for a result, with request code 1.
        CommonUtils.showPermissionDialog(
            activity,
            getString(R.string.permission_location_request),
            4,
            getString(R.string.wifi_permission_location_title),
            getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject),
            true, true
        ) { _, _ ->
            startActivityForResult(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                1
            )
        }
    }

    /**
     * Show permission denied dialog.
     */
    fun showPermissionDeniedDialog() {
        CommonUtils.showPermissionDialog(
            activity,
            getString(R.string.wifi_permission_denied_desc),
            4,
            getString(R.string.wifi_permission_title),
            getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject),
            true, true
        ) { _, _ ->
            PermissionUtils.openAppSettings(activity)
        }
    }

    /**
     * Show SSID bottom sheet.
     */
    fun showBottomSheet() {
        // Built only once; later calls skip this block and just rebind the list below.
        if (bottomSheetDialog == null) {
            bottomSheetView =
                layoutInflater.inflate(R.layout.layout_bottom_sheet, null)
            val view = bottomSheetView
            if (view != null) {
                bottomSheetDialog = activity?.let { ctx -> BottomSheetDialog(ctx) }
                if (bottomSheetDialog != null) {
                    bottomSheetDialog?.setCanceledOnTouchOutside(true)
                    bottomSheetDialog?.setCancelable(true)
                    bottomSheetDialog?.setContentView(bottomSheetView!!)
                }
                // The parent is the container the dialog placed the view in, and clearing its
                // background leaves only the layout's own background visible.
                val parent = view.parent as ViewGroup
                parent.setBackgroundResource(android.R.color.transparent)
                view.findViewById<Button>(R.id.btn_login_bottom_sheet).setOnClickListener {
                    bottomSheetDialog?.dismiss()
                }
                // canScrollVertically(-1) is true when the list is not at its top, and the parent
                // is then told not to intercept, so the drag scrolls the list instead of moving
                // the sheet. Once the list is at its top, the sheet can take the drag again.
                view.findViewById<RecyclerView>(R.id.list_email_suffix)?.setOnTouchListener { _, _ ->
                    val emailSuffix = view.findViewById<RecyclerView>(R.id.list_email_suffix) as ViewGroup
                    // 如果竖直方向可以滚动则不允许父类拦截
                    if (view.findViewById<RecyclerView>(R.id.list_email_suffix)
                            .canScrollVertically(-1)
                    ) {
                        emailSuffix.requestDisallowInterceptTouchEvent(true)
                    } else {
                        emailSuffix.requestDisallowInterceptTouchEvent(false)
                    }
                    // Returning false leaves the event to the RecyclerView's own handling.
                    false
                }
            }
        }
        // A new adapter holding a copy of the cached list is made on every call, so the sheet
        // shows the current cache and selection. With no list, the adapter is null and the list
        // stays empty.
        val ssidAdapter = getSsidList()?.let { SsidListAdapter(it.toMutableList()) }
        ssidAdapter?.selectedSsid = selectedSsid
        ssidAdapter?.itemClickListener = ValueCallback { this.onSsidSelected(it) }
        bottomSheetView?.findViewById<RecyclerView>(R.id.list_email_suffix)?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ssidAdapter
        }
        // When no activity was attached, the dialog stays null, nothing is shown, and the next
        // call tries to build it again.
        bottomSheetDialog?.show()
    }

    // Abstract methods implemented by subclasses
    abstract fun onSsidSelected(ssid: WifiSettingBean.EmployeeSetting.SSID)
    
    // Helper to convert error codes
    fun getConnErrorMessage(error: WifiPeapConnErr): String {
        // Picks the message by the constant's position in WifiPeapConnErr, so reordering that enum
        // changes the text; position 0 and any position past 4 use the generic failure message.
        return when (error.ordinal) {
            1 -> getString(R.string.employee_wifi_connect_error_conflict)
            2 -> getString(R.string.employee_wifi_connect_error_enable)
            3 -> getString(R.string.employee_wifi_connect_error_auth)
            4 -> getString(R.string.employee_wifi_connect_error_timeout)
            else -> getString(R.string.connectedFail)
        }
    }
    
    // Helper to save guest wifi setting
    fun saveGuestWifiSetting(wifiSetting: WifiSettingBean) {
        val store = AppStore.getInstance()
        // Writes the same cache key the getters read, so later getSsidList and showBottomSheet
        // calls see this setting.
        store.cache.put("guest_wifi_setting", wifiSetting)
    }
    
    // Helper to save wifi occupy flag
    fun setWifiOccupy(occupy: Boolean?) {
        // Stored under its own key through AppStore.put, apart from the cache that holds the guest
        // setting.
        AppStore.getInstance().put("wifi_occupy", occupy)
    }
}
