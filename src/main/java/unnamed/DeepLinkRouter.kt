/*
 * Routes a link string to a screen. App-scheme links are matched by substring to choose an
 * activity. Their guest, employee and wired branches first check the cached WifiSettingBean and
 * refuse with a toast when the license state does not allow entry. http and https links open a web
 * view, and lark links go to whatever external app resolves them. The result is true for routed
 * app links, the guest dialog path and web links. It is false for empty input, refusals, lark
 * links and unknown schemes. openMainActivity separately restarts MainActivity as a fresh task.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button

import com.bytedance.topgo.R.id
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.CastSourceActivity
import com.bytedance.topgo.activity.DiagnoseEntryActivity
import com.bytedance.topgo.activity.EmployeeWifiHomeActivity
import com.bytedance.topgo.activity.GuestWifiApplyActivity
import com.bytedance.topgo.activity.LoginActivity
import com.bytedance.topgo.activity.LoginError404Activity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.activity.SecurityCheckActivity
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.activity.WiredLanActivity
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.xiaomi.MiWebViewActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nova.novalink.R

import java.util.Locale

import kotlin.jvm.internal.Ref

fun routeLink(ctx: Context, link: String): Boolean {
    CommonUtils.log("RouterManager")
    // Routes with an empty title, which only reaches the target screen for web links, where it
    // becomes the title extra.
    return handleLink(ctx, link, "")
}

fun handleLink(ctx: Context, link: String, title: String?): Boolean {
    // Empty links are rejected before any scheme test, so nothing is started.
    if (TextUtils.isEmpty(link)) {
        return false
    }
    if (isAppLink(link)) {
        var i: Intent? = null
        if (link.contains("security_check")) {
            i = Intent(ctx, SecurityCheckActivity::class.java)
        } else if (link.contains("network_diagnose")) {
            i = Intent(ctx, DiagnoseEntryActivity::class.java)
        } else if (link.contains("scan")) {
            i = Intent(ctx, ScannerNativeActivity::class.java)
        } else if (link.contains("guest_wifi")) {
            // All three license branches read the same "guest_wifi_setting" cache entry. When it
            // is null, the checks are skipped and the apply screen opens directly.
            val settingBean =
                AppStore.getInstance().cache["guest_wifi_setting"] as WifiSettingBean?
            if (settingBean != null) {
                // Guest access passes when status is -1 with enable true, or when status is 0. Any
                // other status expires it, as does a null guestSetting or status -1 with enable
                // off or null. For example, status 1 is expired and gets the not-active toast.
                var isExpire = false
                if (settingBean != null && settingBean.guestSetting != null
                    && settingBean.guestSetting?.status == -1
                ) {
                    if (settingBean.guestSetting?.enable != true) {
                        isExpire = true
                    }
                } else if (settingBean == null || settingBean.guestSetting == null
                    || settingBean.guestSetting?.status != 0
                ) {
                    isExpire = true
                }
                if (isExpire) {
                    // Only status 2 shows the expired text. Every other refusal shows the
                    // not-active text.
                    val tips: Int =
                        if (settingBean?.guestSetting != null
                            && settingBean.guestSetting?.status == 2
                        ) {
                            R.string.license_guest_expired_tips
                        } else {
                            R.string.license_wifi_not_active_tips
                        }
                    CommonUtils.showToast(tips)
                    return false
                }

                // The QR dialog replaces the apply screen only when enableQR is true, enablePass
                // is explicitly false and inputTypes is null or empty. A null enablePass keeps the
                // apply screen.
                var needShowGuestQrDlg = false
                if (settingBean?.guestSetting?.enableQR == true) {
                    if (settingBean.guestSetting?.enablePass == false) {
                        val inputTypes = settingBean.guestSetting?.inputTypes
                        if (inputTypes == null || inputTypes.isEmpty()) {
                            needShowGuestQrDlg = true
                        }
                    }
                }

                if (!needShowGuestQrDlg) {
                    i = Intent(ctx, GuestWifiApplyActivity::class.java)
                } else if (ctx !is Activity) {
                    return false
                } else {
                    val inflater = ctx.layoutInflater
                    val rootView: View? =
                        inflater.inflate(R.layout.dialog_home_guest_wifi, null)
                    // The click listener reads the dialog through this reference once it is shown
                    val dialog = Ref.ObjectRef<BottomSheetDialog?>()
                    dialog.element = null
                    if (rootView != null) {
                        val btnToHelp = rootView.findViewById<Button>(id.btn_guest_home_help)
                        btnToHelp.setOnClickListener(
                            ScannerNavigationClickListener(
                                dialog,
                                ctx
                            )
                        )
                        val guestDialog = BottomSheetDialog(ctx, R.style.CustomBottomSheetDialog)
                        guestDialog.setCanceledOnTouchOutside(true)
                        guestDialog.setCancelable(true)
                        guestDialog.setContentView(rootView)
                        guestDialog.show()
                        dialog.element = guestDialog
                    }
                    // Reports true once this branch is reached, including when inflation returned
                    // null and no dialog was shown.
                    return true
                }
            } else {
                i = Intent(ctx, GuestWifiApplyActivity::class.java)
            }
        } else if (link.contains("employee_wifi")) {
            val settingBean =
                AppStore.getInstance().cache["guest_wifi_setting"] as WifiSettingBean?
            if (settingBean != null) {
                // Same pass rules as the guest branch, but applied to employeeSetting. Status 0,
                // or status -1 with enable true, passes. Status 2 gets the employee-expired text.
                var isExpire = false
                if (settingBean != null && settingBean.employeeSetting != null
                    && settingBean.employeeSetting?.status == -1
                ) {
                    if (settingBean.employeeSetting?.enable != true) {
                        isExpire = true
                    }
                } else if (settingBean == null || settingBean.employeeSetting == null
                    || settingBean.employeeSetting?.status != 0
                ) {
                    isExpire = true
                }
                if (isExpire) {
                    CommonUtils.showToast(
                        if (settingBean?.employeeSetting?.status
                            == 2
                        )
                            R.string.license_employee_expired_tips
                        else
                            R.string.license_wifi_not_active_tips
                    )
                    return false
                }
                // Passing the checks and having no cached settings both lead to the employee Wi-Fi
                // home screen.
                i = Intent(ctx, EmployeeWifiHomeActivity::class.java)
            } else {
                i = Intent(ctx, EmployeeWifiHomeActivity::class.java)
            }
        } else if (link.contains("index")) {
            i = Intent(ctx, MainActivity::class.java)
        } else if (link.contains("wired")) {
            val settingBean =
                AppStore.getInstance().cache["guest_wifi_setting"] as WifiSettingBean?
            if (settingBean != null) {
                // Wired access passes only when status is exactly 0 and hidePassword is not true.
                // There is no -1 case here.
                if (settingBean != null && settingBean.wiredSetting != null && settingBean.wiredSetting?.status == 0) {
                    if (settingBean.wiredSetting?.hidePassword == true) {
                        // Inside this branch the status is 0, so the toast resolves to the
                        // not-active text.
                        CommonUtils.showToast(
                            if (settingBean?.wiredSetting?.status == 2)
                                R.string.license_wired_expired_tips
                            else
                                R.string.license_wifi_not_active_tips
                        )
                        return false
                    }
                } else {
                    // A null wiredSetting or any non-zero status lands here. Status 2 gets the
                    // wired-expired text.
                    CommonUtils.showToast(
                        if (settingBean?.wiredSetting?.status == 2)
                            R.string.license_wired_expired_tips
                        else
                            R.string.license_wifi_not_active_tips
                    )
                    return false
                }
                i = Intent(ctx, WiredLanActivity::class.java)
            } else {
                i = Intent(ctx, WiredLanActivity::class.java)
            }
        } else if (link.contains("login")) {
            i = Intent(ctx, LoginActivity::class.java)
            // The whole link is passed as intent data so the target screen can read its
            // parameters.
            i.data = Uri.parse(link)
        } else if (link.contains("vpn/connect")) {
            i = Intent(ctx, MainActivity::class.java)
            i.data = Uri.parse(link)
        } else if (link.contains("knock")) {
            i = Intent(ctx, LoginError404Activity::class.java)
            i.data = Uri.parse(link)
        } else if (link.contains("help")) {
            i = Intent(ctx, CommonWebviewActivity::class.java)
            i.putExtra("title", TopGoApplication.instance.getString(R.string.home_drawer_menu_item_help))
            // The help page URL is the device base URL followed by "/h5/help/". The title comes
            // from the app's help menu string rather than the caller's title.
            i.putExtra("url", DeviceUtils.baseUrl() + "/h5/help/")
            i.putExtra("from_splash", false)
        } else if (link.contains("splash")) {
            i = Intent(ctx, SplashActivity::class.java)
        } else if (link.contains("cast_screen")) {
            i = Intent(ctx, CastSourceActivity::class.java)
        }
        // An app link matching no keyword falls back to MainActivity.
        if (i == null) {
            i = Intent(ctx, MainActivity::class.java)
        }
        // Starting an activity from a non-Activity context requires a new task.
        if (ctx !is Activity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(i)
        return true
    } else if (link.startsWith("http://")
        || link.startsWith("https://"))
    {
        val i =
            if ("xiaomi" == "nova") {
                Intent(ctx, MiWebViewActivity::class.java)
            } else {
                Intent(ctx, CommonWebviewActivity::class.java)
            }
        if (ctx !is Activity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The caller's title, which may be null, and the original link are passed unchanged to the
        // web view.
        i.putExtra("title", title)
        i.putExtra("url", link)
        i.putExtra("from_splash", false)
        ctx.startActivity(i)
        return true
    } else if (link.startsWith("lark://")) {
        // This intent is started only when some app resolves it. Either way, execution falls
        // through to return false.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (i.resolveActivity(ctx.packageManager) != null) {
            ctx.startActivity(i)
        }
    }
    return false
}

fun isAppLink(link: String): Boolean {
    if (link.isEmpty()) {
        return false
    }
    return (link.lowercase(Locale.getDefault()).startsWith("corplink://")
            || link.lowercase(Locale.getDefault()).startsWith("feilian://"))
            || link.lowercase(Locale.getDefault()).startsWith(
        "sealsuite://"
    )
            || link.lowercase(Locale.getDefault()).startsWith("seal://")
            || ("nova" == "sealsuite"
            && link.lowercase(Locale.getDefault()).startsWith("sealsuitex://"))
            || ("nova" == "feilian"
            && link.lowercase(Locale.getDefault()).startsWith("feilianx://"))
            || ("nova" == "feilian_blue"
            && link.lowercase(Locale.getDefault()).startsWith("feilianx://"))
}

fun openMainActivity(ctx: Activity, isLogin: Boolean): Boolean {
    val intent = Intent(ctx, MainActivity::class.java)
    // Clearing the task leaves MainActivity as the only screen. The extra tells it whether the
    // caller came from login, the caller is finished, and the result is always true.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    intent.putExtra("from_login", isLogin)
    ctx.startActivity(intent)
    ctx.finish()
    return true
}
