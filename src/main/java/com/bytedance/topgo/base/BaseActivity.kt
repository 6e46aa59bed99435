/*
 * Shared base screen that wires an optional view model's alert, logout and loading signals to UI
 * actions, and opens the MFA confirmation screen when a fresh, unexpired push arrives. While the
 * screen is resumed, an inner EventBus subscriber reacts to SPA auth failures and websocket MFA
 * pushes; onPause unregisters it, so those events reach only a resumed screen. A push triggers
 * mMfaPushViewModel.fetchMfaPushInfo(), whose LiveData result comes back to the observer set up in
 * onCreate. The companion holds the loading-dialog, permission-result and logout helpers, which
 * Java callers can reach as statics.
 */
package com.bytedance.topgo.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.LoginActivity
import com.bytedance.topgo.activity.MfaPushConfirmActivity
import com.bytedance.topgo.activity.SpaKnockActivity
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.base.vpn.WgaVpnService
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import com.bytedance.topgo.widget.CorpLinkAppWidgetProvider
import com.bytedance.topgo.xiaomi.MiLoginActivity
import com.nova.novalink.R
import java.io.IOException
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountDbProvider
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.DeviceUtils
import unnamed.DisplayUtils
import unnamed.BeginConstants.Flags
import unnamed.LoadingDialog
import unnamed.JsonCacheHolder
import unnamed.SpaAuthFailedEvent
import unnamed.WebSocketManager
import unnamed.PermissionUtils
import unnamed.WifiManagerHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

/**
 * Base for screens that share the loading dialog, the logout confirmation, MFA push handling and
 * toolbar padding. Subclasses opt into view-model observers by overriding getViewModel().
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Set after the first onResume resizes the toolbar, so later resumes do not resize it again.
     */
    private var toolbarPadded: Boolean = false

    /**
     * The subscriber currently registered on the default EventBus; onPause unregisters it.
     */
    private var eventSubscriber: EventSubscriber? = null

    /**
     * Subclasses return their view model here; onCreate reads it once, and null skips all the
     * observers below.
     */
    open fun getViewModel(): BaseViewModel? = null

    /**
     * Created lazily by the companion showLoading and reused until hideLoading dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null

    var baseViewModel: BaseViewModel? = null
    private var logoutConfirmDialog: Dialog? = null

    /**
     * Scoped to this activity by viewModels(), so each screen holds its own MFA push state.
     */
    private val mMfaPushViewModel by viewModels<MfaPushConfirmViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        baseViewModel = getViewModel()
        baseViewModel?.apply {
            // any public live data to observe
            alertMsg.observe(this@BaseActivity, ActivityObserver(0, this@BaseActivity))
            // Kind 1 routes logout payloads to the confirmation dialog through ActivityObserver.
            logout.observe(this@BaseActivity, ActivityObserver(1, this@BaseActivity))
            isShowLoading.observe(this@BaseActivity) {
                if (it) {
                    BaseActivity.showLoading(this@BaseActivity)
                } else {
                    hideLoading()
                }
            }
        }

        mMfaPushViewModel.mfaPushInfo.observe(this) {
            // Only the first entry is used; a null or empty list opens nothing.
            if (!it.isNullOrEmpty()) {
                val mfaPushInfoBean = it[0]
                // expiredAt is compared after multiplying by 1000, and a zero value means no
                // expiry was set and is skipped; for example expiredAt = 1000 becomes 1,000,000
                // and the push opens only while currentTimeMillis is below that.
                if (mfaPushInfoBean.expiredAt != 0.toLong() && System.currentTimeMillis() < mfaPushInfoBean.expiredAt * 1000) {
                    // The last shown message id is kept on the shared WebSocketManager, so the
                    // same push opens the confirmation screen once even if several screens observe
                    // it.
                    if (mfaPushInfoBean.messageId != WebSocketManager.getInstance().mfaMessageId) {
                        WebSocketManager.getInstance().mfaMessageId = mfaPushInfoBean.messageId
                        val intent = Intent(this, MfaPushConfirmActivity::class.java)
                        intent.putExtra("push_info", mfaPushInfoBean)
                        startActivity(intent)
                    }
                }
            }

        }
    }

    /**
     * The layout must contain toolbar_tv_id, because the cast to a non-null TextView throws when
     * findViewById returns null; the back and help views are optional.
     */
    fun initToolbar(title: String?, showHelp: Boolean) {
        findViewById<View?>(R.id.toolbar_rl_back)?.setOnClickListener {
            // Subclasses veto toolbar back navigation by returning true from
            // shouldInterceptBack().
            if (shouldInterceptBack()) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        (findViewById<View?>(R.id.toolbar_tv_id) as TextView).text = title
        if (!showHelp) {
            findViewById<View?>(R.id.toolbar_rl_help)?.visibility = View.GONE
        }
    }

    open fun shouldInterceptBack(): Boolean = false

    public override fun onDestroy() {
        super.onDestroy()
        // Dismisses any loading dialog still showing, so it is not left attached to a finished
        // window.
        hideLoading()
    }

    public override fun onPause() {
        super.onPause()
        val s = eventSubscriber
        if (s != null) {
            EventBus.getDefault().unregister(s)
        }
    }

    open fun showMessage(msg: String?) {
        CommonUtils.showMessage(this, msg, null, null)
    }

    /**
     * Empty messages, dead activities and an already showing dialog all return early, so repeated
     * logout signals never stack dialogs.
     */
    fun showLogoutConfirm(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        if (!DeviceUtils.isActivityAlive(this)) {
            return
        }
        if (logoutConfirmDialog != null && logoutConfirmDialog!!.isShowing) {
            return
        }
        logoutConfirmDialog = CommonUtils.showConfirmDialog(
            this,
            msg,
            4,
            null,
            TopGoApplication.instance.getString(R.string.dialog_logout_confirm),
            null,
            false,
            false,
            { dialog, _ ->
                logout(this, null)
                // logout(this, null) runs first and finishes the activity; the dialog is then
                // dismissed.
                dialog.dismiss()
            },
            null
        )
    }

    fun showLoading() = BaseActivity.showLoading(this)

    /**
     * The reference is cleared only when the dialog was showing, and a later showLoading then
     * builds a new one; exceptions from dismiss are printed and swallowed.
     */
    fun hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }



    override fun onResume() {
        super.onResume()
        // A new subscriber is made on every resume and replaces the one onPause unregistered.
        val subscriber = EventSubscriber()
        eventSubscriber = subscriber
        // register the subscriber only if the bus does not know it yet
        val eventBus = EventBus.getDefault()
        val registered = synchronized(eventBus) {
            eventBus.isRegistered(subscriber)
        }
        if (!registered) {
            EventBus.getDefault().register(subscriber)
        }
        if (!this.toolbarPadded) {
            // 30 px is the fallback when the platform status_bar_height dimension cannot be
            // resolved.
            var statusBarHeight = 30
            try {
                val resources = this.applicationContext.resources
                statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
            } catch (_: Exception) {
            }

            this.toolbarPadded = true
            val toolbar = findViewById<View?>(R.id.toolbarWarpperLl)
            if (toolbar != null) {
                CommonUtils.log("BaseActivity")
                val params = toolbar.layoutParams
                // The wrapper grows to 56 dp plus the status bar, e.g. if dpToPx gives 168 px and
                // the status bar is 72 px, the height becomes 240 px.
                params.height = DisplayUtils.dpToPx(this, 56.0f) + statusBarHeight
                toolbar.layoutParams = params
            }
        }
    }

    /**
     * The flags only add or clear window settings, so calling this again with false arguments does
     * not undo earlier fullscreen or navigation flags.
     */
    fun applyWindowFlags(enableFullScreen: Boolean, showStatusBar: Boolean, enableImmersive: Boolean, darkStatusBar: Boolean) {
        if (enableFullScreen) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (showStatusBar) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.window.statusBarColor = Color.TRANSPARENT
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the transparent status
            // bar.
            this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }

        // white statusbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = this.window.decorView
            var systemUiVisibility = decorView.systemUiVisibility
            // Setting LIGHT_STATUS_BAR gives dark status bar icons; the else branch clears only
            // that bit and keeps the others.
            systemUiVisibility = if (darkStatusBar)
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            decorView.systemUiVisibility = systemUiVisibility
        }

        if (enableImmersive) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * kind 0 shows payload as a message; kind 1 sets Flags.enabled and then asks to
     * confirm logout. Other kinds are ignored.
     */
    protected class ActivityObserver internal constructor(private val kind: Int, private val owner: BaseActivity) : Observer<Any?> {
        /**
         * The payload is cast to String?, so a non-string value throws ClassCastException.
         */
        override fun onChanged(payload: Any?) {
            when (kind) {
                0 -> owner.showMessage(payload as String?)
                1 -> {
                    with(Flags) {
                        this.enabled = true
                    }
                    owner.showLogoutConfirm(payload as String?)
                }
            }
        }
    }

    inner class EventSubscriber {
        /**
         * POSTING runs the handler on the thread that posted the event, which can be a background
         * thread.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        fun onReceiveSpaAuthFailed(event: SpaAuthFailedEvent) {
            CommonUtils.logInfo(TAG, "onReceiveSpaAuthFailed " + event)
            val activity = this@BaseActivity
            // Does nothing when the current screen is already the knock screen, so the same screen
            // is not stacked again.
            if (activity is SpaKnockActivity) {
                CommonUtils.logInfo(TAG, "current is already SpaKnockActivity, not show")
                return
            }
            Intent(activity, SpaKnockActivity::class.java).apply {
                putExtra("from_page", "BaseActivity")
            }.let {
                activity.startActivity(it)
            }
        }

        /**
         * POSTING mode is required here because EventBus permits cancelEventDelivery only from a
         * handler running on the posting thread.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        fun onReceiveWsPushMsg(mfaPushInfoBean: MfaPushInfoBean) {
            CommonUtils.logInfo(TAG, "onReceiveWsPushMsg " + mfaPushInfoBean)
            mMfaPushViewModel.fetchMfaPushInfo()
            // Cancelling stops the same push from reaching subscribers that would be called after
            // this one.
            EventBus.getDefault().cancelEventDelivery(mfaPushInfoBean)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        CommonUtils.logInfo(TAG, "onRequestPermissionsResult")
        // Codes are tried in turn and the first match consumes the result; 1101 and 1102 have no
        // callback, so they are consumed with no action, and unmatched codes go to super.
        if (handlePermissionResult(requestCode, permissions, grantResults, 1101, null)) {
            return
        }
        if (handlePermissionResult(requestCode, permissions, grantResults, 1102, null)) {
            return
        }
        if (handlePermissionResult(requestCode, permissions, grantResults, 1100, PermissionUtils.cameraPermissionCallback)) {
            return
        }
        if (handlePermissionResult(requestCode, permissions, grantResults, 1103, PermissionUtils.storagePermissionCallback)) {
            return
        }
        if (handlePermissionResult(requestCode, permissions, grantResults, 1104, PermissionUtils.locationPermissionCallback)) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        private const val TAG = "BaseActivity"

        /** Covers the activity's window with a dim mask; a given message is shown as a toast. */
        @JvmStatic
        fun mask(activity: android.app.Activity, message: String?) {
            activity.window.decorView.foreground = android.graphics.drawable.ColorDrawable(0x99000000.toInt())
            message?.let { CommonUtils.showToast(it) }
        }

        @JvmStatic
        fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, targetCode: Int, callback: PermissionUtils.Callback?): Boolean {
            // Only grantResults[0] decides the outcome, so a multi-permission request counts as
            // granted when its first entry is granted.
            if (requestCode != targetCode) return false
            
            // An empty result array, which the system can deliver when a request is cancelled,
            // goes to onDenied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback?.let {
                    try {
                        // Exceptions from onGranted are swallowed, but onDenied is called
                        // unguarded.
                        it.onGranted()
                    } catch (_: Exception) {
                    }
                }
            } else {
                callback?.onDenied()
            }
            return true
        }

        @JvmStatic
        fun logout(activity: FragmentActivity?, msg: String?) {
            if (activity == null) {
                return
            }
            if (!TextUtils.isEmpty(msg)) {
                CommonUtils.showToast(msg, Toast.LENGTH_SHORT)
            }
           // The guest Wi-Fi setting is read before AppStore.getInstance().clear() runs below.
           val wifiJson = AppStore.getInstance().cache.get("guest_wifi_setting");
            val wifiSetting = wifiJson as? WifiSettingBean
            if (wifiSetting != null) {
                // Each employee SSID is disconnected separately, so one failing SSID does not stop
                // the rest.
                if (wifiSetting.removeCredentialOnLogout) {
                    wifiSetting.employeeSetting?.ssidList?.let {
                        val wifiManagerHelper = WifiManagerHelper(activity, activity.lifecycleScope)
                        for (appSSID in it) {
                            try {
                                appSSID.name?.let { name ->
                                    wifiManagerHelper.disconnect(name, null)
                                }
                            } catch (e: Exception) {
                                CommonUtils.logError(TAG, "disconnect by logout ssid is ${appSSID.name}", e)
                            }
                        }
                    }
                }
            }

            AppStore.getInstance().clear()
            val client = JsonCacheHolder.getInstance().store?.client
            try {
                client?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // remove cookies
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()

            try {
                // The VPN operator logs out first, then the service is sent its stop action and
                // finally stopped outright.
                VpnOperatorImplKt.getInstance(true, true).logout()
                val intent = Intent(activity, WgaVpnService::class.java)
                intent.putExtra("action", "com.example.android.toyvpn.STOP")
                activity.startService(intent)
            } catch (e: Exception) {
                CommonUtils.logError(TAG, "logout execption occer 1", e)
            }

            try {
                activity.stopService(Intent(activity, WgaVpnService::class.java))
            } catch (e: Exception) {
                CommonUtils.logError(TAG, "logout execption occer 2", e)
            }

            VpnLocationCacheManager.clear()
            try {
                AccountDbProvider.getInstance().deleteOtp(1)
            } catch (e: Exception) {
                CommonUtils.logError(TAG, "[-] failed to delete otp", e)
            }

            // Tells the home-screen widget that OTP is now off.
            val intent = Intent(activity, CorpLinkAppWidgetProvider::class.java)
            intent.putExtra("key_is_otp_on", false)
            activity.sendBroadcast(intent)

            val loginActivity = if ("xiaomi" == "nova") MiLoginActivity::class.java else LoginActivity::class.java
            val loginIntent = Intent(activity, loginActivity)
            // NEW_TASK with CLEAR_TASK empties the back stack, so back from the login screen
            // cannot return to a signed-in screen.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(loginIntent)
            activity.finish()
        }

        @JvmStatic
        fun showLoading(activity: BaseActivity, cancelable: Boolean = true) {
            if (!DeviceUtils.isActivityAlive(activity)) {
                return
            }
            var loading: LoadingDialog? = null
            try {
                // A failure while building the dialog leaves loading null, and nothing is shown.
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = LoadingDialog(activity).apply {
                        setCancelable(cancelable)
                    }
                }
                loading = activity.loadingDialog
            } catch (e: Exception) {
            }
            loading?.show()
        }
    }
}
