/*
 * Runs the login screen: onCreate styles the status bar, loads the layout, routes any deep link
 * through handleIntent, and then requests APM and SDK config. It also starts SPA detection and the
 * backup-domain switch when their stored flags are on. getViewModel subscribes the three perform
 * callbacks to their view models' LiveData and returns loginViewModel. Process-wide flags
 * (ApmInitState, the push SingleFlag) keep APM and push setup to one run however often config is
 * emitted. Knock state is reset both when detection reports a knock is needed and by a timer 10 s
 * after detection starts.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.ApmConfigBean
import com.bytedance.topgo.bean.SdkConfigBean
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.bytedance.topgo.viewmodel.ApmViewModel
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.bytedance.topgo.viewmodel.SdkConfigViewModel
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.bytedance.topgo.xiaomi.MiLoginActivity
import com.nova.novalink.R
import com.tencent.mmkv.MMKV
import unnamed.ApmAvailability
import unnamed.ApmInitState
import unnamed.AppStore
import unnamed.BackupDomainManager
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.DeviceUtils
import unnamed.EventCacheStore
import unnamed.KnockManager
import unnamed.LogFileWriter
import unnamed.MainHandler
import unnamed.PushHolder
import unnamed.SingleFlag

class LoginActivity : BaseActivity() {

    /**
     * viewModels() scopes each instance to this activity, so a configuration change keeps the same
     * view models and their LiveData.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    private val apmViewModel: ApmViewModel by viewModels()
    private val sdkConfigViewModel: SdkConfigViewModel by viewModels()
    private val spaViewModel: SpaViewModel by viewModels()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Each call registers new observers with this activity as lifecycle owner, so callbacks only
     * fire while it is started.
     */
    override fun getViewModel(): BaseViewModel {
        apmViewModel.apmConfigInfo.observe(this) { performApmConfigInfo(it) }
        sdkConfigViewModel.sdkConfigInfo.observe(this) { performSdkConfigInfo(it) }
        spaViewModel.mCurrentKnockDetectResp.observe(this) { performSpaDetect(it) }
        return loginViewModel
    }

    /**
     * A null bean is ignored; the APM init and availability setup are checked independently.
     */
    private fun performApmConfigInfo(apmConfigBean: ApmConfigBean?) {
        apmConfigBean?.let {
            val apmPlusConfig = it.apmplus
            // apm is initialized only once
            if (apmPlusConfig != null && apmPlusConfig.enable && !ApmInitState.initialized) {
                CommonUtils.logInfo("ApmInitHelper", "init apm")
                CommonUtils.loadHandler("ApmInitHandlerImpl")
                ApmInitState.initialized = true
            }

            // Availability is applied only when both interval and maxReport are non-null; toInt
            // throws on non-numeric text.
            val availabilityConfig = it.availability
            if (availabilityConfig != null) {
                val intervalStr = availabilityConfig.interval
                if (intervalStr != null) {
                    val interval = intervalStr.toInt()
                    val maxReportStr = availabilityConfig.maxReport
                    if (maxReportStr != null) {
                        val maxReport = maxReportStr.toInt()

                        // The enable flag is stored even when false, but the writer and upload
                        // only start when it is true; e.g. interval "30", maxReport "50" gives
                        // uploadIntervalSeconds 30 and uploadCountThreshold 50.
                        ApmAvailability.enabled = availabilityConfig.enable
                        if (ApmAvailability.enabled) {
                            CommonUtils.logInfo("ApmEventCacheStore", "init")
                            EventCacheStore.uploadIntervalSeconds = interval
                            EventCacheStore.uploadCountThreshold = maxReport
                            CommonUtils.logInfo("ApmEventCacheStore", "startWriteService")
                            EventCacheStore.executor.execute(LogFileWriter)
                            EventCacheStore.startPeriodicUpload()
                        }
                    }
                }
            }
        }
    }

    private fun performSdkConfigInfo(sdkConfigBean: SdkConfigBean?) {
        // A null bean or null flag counts as disabled through the == true comparison.
        val systemPushEnable = sdkConfigBean?.systemPushEnable == true
        if (!systemPushEnable) return
        // push is initialized only once
        val pushHandler = PushHolder.instance as SingleFlag
        if (!pushHandler.done) {
            CommonUtils.logInfo("PushInitHandlerImpl", "nova init Push")
            pushHandler.done = true
        }
    }

    private fun performSpaDetect(response: KnockBean.response) {
        // The response reaches the UI only when LoginAccountFirstFragment is the primary
        // navigation fragment inside login_nav_host.
        val fragment = supportFragmentManager.findFragmentById(R.id.login_nav_host)
        val loginFragment = fragment?.childFragmentManager?.primaryNavigationFragment
        if (loginFragment is LoginAccountFirstFragment) {
            loginFragment.showKnockBack(response)
        }

        // needKnock needs non-null data with enable true. For example, enable true, code 0 and no
        // stored auth code opens SpaKnockActivity; with code 10110710 nothing opens, but the reset
        // below still runs.
        val needKnock = response.data?.enable == true
        if (needKnock && 10110710 != response.code) {
            // spa 需要敲门, 拉起敲门activity
            val spaMMKV = MMKV.mmkvWithID("spa")
            // The knock screen opens only when the spa store holds no non-empty key_spa_auth_code.
            val authCode = spaMMKV.decodeString("key_spa_auth_code", "")
            if (TextUtils.isEmpty(authCode)) {
                // start knock activity
                val intent = Intent(this, SpaKnockActivity::class.java)
                intent.putExtra("from_page", "page_login")
                startActivity(intent)
            }
        }

        if (needKnock) {
            KnockManager.shared.reset()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)

        setContentView(R.layout.activity_login_account)

        // finish() inside handleIntent does not end onCreate, so the config requests below are
        // still issued.
        handleIntent(intent)

        apmViewModel.getApmConfig(IgnoreErrorHandler)
        sdkConfigViewModel.getSdkConfig()

        // spa 设置
        val spaActivateEnable =
            AppStore.getInstance().getBoolean("activate_spa_enable", false)
        if (spaActivateEnable) {
            // 拉起嗅探
            spaViewModel.tryDetectSpa()
            // 10s reset knock status cache
            MainHandler.handler.postDelayed(KnockResetTask, 10000.toLong())
        }

        val enableBackupDomain: Boolean =
            AppStore.getInstance().getBoolean("activate_enable_backup_domain", false)
        val backupDomain: String = DeviceUtils.getBackupDomain()
        // The switch needs both the stored flag and a non-empty backup domain; getBackupDomain is
        // read either way.
        if (enableBackupDomain) {
            // enable backup domain
            if (backupDomain.isNotEmpty()) {
                BackupDomainManager.shared.switchToBackup()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to an existing instance go through the same routing as the launch
        // intent.
        handleIntent(intent)
    }

    /**
     * An intent without data does nothing. A token query parameter is posted to mAuthToken, and
     * postValue delivers it later on the main thread.
     */
    private fun handleIntent(intent: Intent?) {
        // {scheme}://{host}/{path}?param_key= param_value
        try {
            intent?.data?.let { uri ->
                val authToken = uri.getQueryParameter("token")
                if (!TextUtils.isEmpty(authToken)) {
                    loginViewModel.mAuthToken.postValue(authToken)
                } else {
                    // no token
                    // if no token, we should check app is active or not
                    val authTokenStored = DeviceUtils.getActivatedHost()
                    // With no activated host, activation must come first, so this activity is
                    // replaced by ActivateActivity.
                    if (TextUtils.isEmpty(authTokenStored)) {
                        // go to activate activity
                        startActivity(Intent(this, ActivateActivity::class.java))
                        finish()
                    } else {
                        val loggedIn: Boolean = AppStore.getInstance()
                            .getBoolean("lgn", false)
                        // The lgn flag picks MainActivity, which receives the original uri.
                        val intent = if (loggedIn) {
                            // go to main activity
                            // add uri data
                            val mainIntent = Intent(this, MainActivity::class.java)
                            mainIntent.action = Intent.ACTION_VIEW
                            mainIntent.addCategory(Intent.CATEGORY_DEFAULT)
                            // Assigning flags replaces any previous flags with
                            // FLAG_ACTIVITY_NEW_TASK alone.
                            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            mainIntent.data = uri
                            mainIntent
                        } else {
                            if ("xiaomi" == "nova") {

                                Intent(this, MiLoginActivity::class.java)
                            } else {
                                Intent(this, LoginActivity::class.java)
                            }
                        }
                        startActivity(intent)
                        finish()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the knock state when the delayed post from onCreate fires.
     */
    private object KnockResetTask : Runnable {
        override fun run() {
            KnockManager.shared.reset()
        }
    }

    /**
     * Passed to getApmConfig as its error callback; invoke discards the throwable.
     */
    private object IgnoreErrorHandler : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
        }
    }
}
