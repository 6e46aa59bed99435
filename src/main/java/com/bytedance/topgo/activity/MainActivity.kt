package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import com.bytedance.topgo.R
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppStore
import unnamed.CertPreferences
import unnamed.CsManager
import unnamed.Callback2
import unnamed.OtpPreferences
import unnamed.SecurityChecker
import unnamed.SpaAuthStore

class MainActivity : BaseVpnActivity() {
    private var currentPage: String? = null

    private val useStartCert by lazy { CertPreferences() }
    private val useStartOtp by lazy { OtpPreferences() }
    private val useStartSpa by lazy { SpaAuthStore() }

    override fun generateLayoutId(): Int {
        return R.layout.activity_main;
    }

    override fun onCsCreated() {
        super.onCsCreated()
        // CsManager is started only when the activity was launched with a "page" extra.
        if (currentPage != null) {
            handler.post { CsManager.instance.start() }
        }
    }

    /**
     * Read before super.onCreate so the value is already set if onCsCreated runs during it.
     */
    override fun onCreate(bundle: Bundle?) {
        currentPage = intent.getStringExtra("page")

        super.onCreate(bundle)

        val configViewModel: SecurityConfigViewModel = getConfigViewModel()
        // Failures of the security check are ignored
        SecurityChecker.check(configViewModel::reportSecurityCheck) { }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Returns early when there is no intent or it has no "page" extra.
        var page: String = intent?.getStringExtra("page") ?: return
        handler.post {
            getHomeFragment()?.showPage(page)
        }
    }

    /**
     * Back-stack entry names are used as fragment tags; returns the first HomeFragment found, or
     * null on an empty stack or no match.
     */
    private fun getHomeFragment(): HomeFragment? {
        val fragmentManager = supportFragmentManager
        var homeFragment: HomeFragment? = null
        var i = 0

        while (i < fragmentManager.backStackEntryCount) {
            val name = fragmentManager.getBackStackEntryAt(i).name
            homeFragment = fragmentManager.findFragmentByTag(name) as? HomeFragment

            if (homeFragment != null) break
            i++
        }

        return homeFragment
    }

    companion object SaveOtp {
        fun saveUserInfo(info: UserInfo?, platform: String?, callback: Callback2<Boolean>?) {
            GlobalScope.launch {
                try {
                    // The result is the stored "lgn" flag, so it is true whenever info is
                    // non-null; with null info it reflects an earlier save.
                    val result = withContext(Dispatchers.IO) {
                        val cache = AppStore.getInstance()
                        if (info != null) {
                            cache.putBoolean("lgn", true)
                            cache.putBoolean("use_start_password", info.useStartPassword)
                            cache.putString("ur_email", info.email.trim())
                            cache.putString("ur_full", info.fullName.trim())
                            cache.putString("ur_mobile", info.mobile.trim())
                            cache.putString("ur_id", info.id.toString())
                            cache.putString("avatar_link", info.avatar)
                        }
                        if (platform != null) {
                            AppStore.getInstance().putString("platform", platform)
                        }
                        saveOtpLocally()
                    }
                    // Runs on GlobalScope's default dispatcher, not the main thread.
                    callback?.onCallback(result)
                } catch (e: Exception) {
                    CommonUtils.logError("MainActivity", "[-] failed to save user info", e)
                    // Any exception during the writes is reported as false.
                    callback?.onCallback(false)
                }
            }
        }

        fun saveLocalOtp(callback: Callback2<Boolean>) {
            GlobalScope.launch {
                try {
                    var result = withContext(Dispatchers.IO) { saveOtpLocally() }
                    // The callback is delivered on the main thread
                    withContext(Dispatchers.Main) {
                        callback.onCallback(result)
                    }
                } catch (e: Exception) {
                    CommonUtils.logError("MainActivity", "[-] failed to response user info", e)
                    callback.onCallback(false)
                }
            }
        }

        /**
         * Returns the "lgn" flag, false if it was never set.
         */
        private fun saveOtpLocally(): Boolean {
            return AppStore.getInstance().getBoolean("lgn", false)
        }
    }
}
