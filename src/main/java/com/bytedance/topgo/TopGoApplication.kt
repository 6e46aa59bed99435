package com.bytedance.topgo

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.safemode.SafeModeActivity
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.AppStore
import unnamed.CommonUtils
import unnamed.JsonCache
import unnamed.JsonCacheHolder
import unnamed.RemoveSsidEvent
import unnamed.SafeModeManager

/**
 * The application object: the process-wide context that the screens, stores and utilities reach.
 * It opens the key/value storage and starts counting the started screens before the first one;
 * the first started screen tries safe mode (SafeModeManager).
 */
class TopGoApplication : Application() {

    private var startedActivities = 0

    /** True in the app's own process, false in its service processes. */
    val isMainProcess: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.P || getProcessName() == packageName

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        appDir = filesDir
        // Responses and notifications kept for the next start (BaseActivity closes it on logout).
        JsonCacheHolder.getInstance().store = JsonCache(java.io.File(cacheDir, "json_cache"))
        userAgent = "$packageName/${versionName()} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // The first screen brings the app to the foreground: a flagged crash opens safe mode instead.
            override fun onActivityStarted(activity: Activity) {
                if (++startedActivities == 1 && activity !is SafeModeActivity) SafeModeManager.tryLaunchSafeMode()
            }
            override fun onActivityStopped(activity: Activity) { startedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Whether a screen of the app is started (visible). */
    fun isForeground(): Boolean = startedActivities > 0

    /** A setting with SSIDs to remove is handed to the main screen, which forgets those networks. */
    fun updateWifiSetting(setting: WifiSettingBean?) {
        if (!setting?.employeeSetting?.removeSsidList.isNullOrEmpty()) {
            EventBus.getDefault().postSticky(RemoveSsidEvent())
        }
    }

    /** Every API response passes here before its caller sees it. */
    fun handleResponse(response: BaseResponse<*>) {
        CommonUtils.logInfo("TopGoApplication", "response code=${response.code} action=${response.action}")
    }

    /** Whether the API session has a cookie that is still valid. */
    fun hasSession(): Boolean = AppStore.getInstance().getAllCookies().isNotEmpty()

    private fun versionName(): String =
        try { packageManager.getPackageInfo(packageName, 0).versionName ?: "" } catch (e: Exception) { "" }

    companion object {
        @get:JvmName("instanceOrThrow")
        lateinit var instance: TopGoApplication

        @JvmStatic
        fun getInstance(): TopGoApplication = instance

        private val gson = Gson()

        @JvmStatic
        fun getGson(): Gson = gson

        /** The User-Agent of every request. */
        @JvmField
        var userAgent: String = ""

        /** The app's private files directory. */
        @JvmField
        var appDir: File? = null

        /** Keeps the cached responses of one user of one server apart from the others'. */
        @JvmStatic
        val cacheSalt: String
            get() = AppStore.getInstance().getString("activate_host", "") +
                AppStore.getInstance().getString("ur_id", "")

        @JvmField
        var lastMobileMfaCodeTime = 0L
        @JvmField
        var lastEmailMfaCodeTime = 0L
        @JvmField
        var lastMobileChangeCodeTime = 0L
    }
}
