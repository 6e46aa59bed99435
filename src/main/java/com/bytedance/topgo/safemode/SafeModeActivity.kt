/*
 * Recovery screen with three actions: send zipped logs through a share intent, install or download
 * an app upgrade, or wipe local data and restart. onCreate expects getViewModel to have run
 * already. When an activated host exists, getViewModel creates the feedback and home view models.
 * If the "lgn" flag is also set, onCreate files a feedback report and requests fresh settings. The
 * settings response stores any upgrade info in preferences. performUpgrade takes its upgrade data
 * from vpnSettingBean first, then from the home view model's settings, and opens the store page
 * when neither exists.
 */
package com.bytedance.topgo.safemode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.UpgradeWrapperActivity
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.base.otp.AccountDb
import com.nova.novalink.R
import com.tencent.mmkv.MMKV

import androidx.core.content.FileProvider
import android.net.Uri

import java.io.File
import java.io.IOException

import unnamed.ActivitySafeModeBinding
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.DeviceUtils
import unnamed.FileDownloader
import unnamed.HashUtils
import unnamed.LogZipper
import unnamed.JsonCacheHolder
import unnamed.SafeModeUpgradeCallback
import unnamed.JsonCache
import unnamed.UpgradePreferences
import retrofit2.Response

class SafeModeActivity : UpgradeWrapperActivity() {
    /**
     * Built in onCreate from views found by hand; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySafeModeBinding

    var feedbackViewModel: FeedbackViewModel? = null
    var homeViewModel: HomeViewModel? = null
    val tag = SafeModeActivity::class.java.simpleName

    /**
     * Upgrade source for performUpgrade, filled from saved upgrade_info in onCreate or replaced by
     * a refresh that carries an update.
     */
    var vpnSettingBean: VpnSettingBean? = null

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Action codes for ButtonClickListener, which uses them to choose the method a click runs.
         */
        private const val SEND_LOG = 0
        private const val UPGRADE = 1
        private const val RETRY = 2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2018 with RESULT_OK dismisses upgradeDialog; the safe call does nothing
        // when there is no dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 2018) {
            upgradeDialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, and each required view is checked. A missing
        // one throws at once with its resource name instead of failing later.
        val layout = LayoutInflater.from(this).inflate(R.layout.activity_safe_mode, null, false)
        val btnRetry = layout.findViewById<Button>(R.id.btn_retry)
            ?: throw missingView(layout, R.id.btn_retry)
        val btnSendLog = layout.findViewById<Button>(R.id.btn_send_log)
            ?: throw missingView(layout, R.id.btn_send_log)
        val ivTips = layout.findViewById<ImageView>(R.id.iv_tips)
            ?: throw missingView(layout, R.id.iv_tips)
        val tvTipsTitle = layout.findViewById<TextView>(R.id.tv_tips_title)
            ?: throw missingView(layout, R.id.tv_tips_title)
        val tvUpgrade = layout.findViewById<TextView>(R.id.tv_upgrade)
            ?: throw missingView(layout, R.id.tv_upgrade)
        binding = ActivitySafeModeBinding(layout as ConstraintLayout, btnRetry, btnSendLog,
            ivTips, tvTipsTitle, tvUpgrade)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        val view: View = binding.root
        setContentView(view)

        // Both view models stay null unless getViewModel found a non-empty token, so without one
        // these calls are skipped.
        if (AppStore.getInstance().getBoolean("lgn", false)) {
            feedbackViewModel?.let {
                // This loading indicator is hidden by the result observer set up in getViewModel.
                showLoading()
                it.feedback(true, null, null, 6, "safemode", "crash report")
            }

            homeViewModel?.refreshSettingAndOTPTime()
        }

        with (binding) {
            // Forces the send-log button visible, whatever the layout's default is.
            btnSendLog.visibility = View.VISIBLE
            btnSendLog.setOnClickListener(ButtonClickListener(SEND_LOG, this@SafeModeActivity))
            ivTips.setOnClickListener(ButtonClickListener(UPGRADE, this@SafeModeActivity))
            btnRetry.setOnClickListener(ButtonClickListener(RETRY, this@SafeModeActivity))
        }

        // An empty default means nothing was saved; vpnSettingBean then stays null and
        // performUpgrade falls back to the view model's settings.
        val updateInfo = UpgradePreferences.getInstance().prefs.getString("upgrade_info", "")
        if (!TextUtils.isEmpty(updateInfo)) {
            vpnSettingBean = VpnSettingBean()
            val updateInfoBean = TopGoApplication.getGson().fromJson(updateInfo,
                VpnSettingBean.UpdateInfo::class.java)
            // Only the update field is filled; the bean's other fields keep their defaults.
            vpnSettingBean!!.update = updateInfoBean
        }
    }

    /**
     * Builds the exception that onCreate's view lookups throw, e.g. "Missing required view with
     * ID: <package>:id/btn_retry".
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun getViewModel(): BaseViewModel? {
        // A null or empty activated host leaves both view models null, so no observer is attached
        // and the method returns null.
        if (!DeviceUtils.getActivatedHost().isNullOrEmpty()) {
            feedbackViewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]
            homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        }

        // Every feedback result, successful or not, hides the loading indicator shown in onCreate.
        feedbackViewModel?.result?.observe(this) { _: BaseResponse<*>? ->
            this@SafeModeActivity.hideLoading()
        }

        homeViewModel?.settingAndOtpTime?.observe(this, ::onRefreshSettingAndOtpTime)

       return feedbackViewModel
    }

    /**
     * Writing settingInfo feeds the fallback in performUpgrade, and the saved upgrade_info is
     * picked up by onCreate on the next start; a refresh that brings an update also replaces the
     * bean onCreate built from the saved one. commit() writes synchronously.
     */
    private fun onRefreshSettingAndOtpTime(response: Response<BaseResponse<VpnSettingBean?>>?) {
        // A null response or body leaves settingInfo, the saved info and vpnSettingBean unchanged.
        if (response?.body() != null) {
            val data = response.body()!!.data
            homeViewModel?.settingInfo?.value = data
            CommonUtils.logInfo(tag,
                "performSettingInfo=${TopGoApplication.getGson().toJson(data)}")

            if (data != null) {
                if (data.update != null) {
                    val upgradeInfo = TopGoApplication.getGson().toJson(data.update)
                    UpgradePreferences.getInstance().prefs.edit()
                        .putString("upgrade_info", upgradeInfo).commit()
                    vpnSettingBean = data
                }
            }
        }
    }

    /**
     * Static nested class that casts target to SafeModeActivity on every click, so any other
     * target type throws ClassCastException; an unknown type code throws NullPointerException.
     */
    class ButtonClickListener(val type: Int, val target: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                SEND_LOG -> {
                    (target as SafeModeActivity).sendLog()
                }
                UPGRADE -> {
                    (target as SafeModeActivity).performUpgrade()
                }
                RETRY -> {
                    (target as SafeModeActivity).resetAppData()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Installs an APK that was already downloaded if its MD5 matches; otherwise downloads it with
     * a progress dialog. With no upgrade data at all, it opens the app's store listing.
     */
    private fun performUpgrade() {
        // The bean built from saved upgrade info, or the latest refresh's once it brought an
        // update, wins over the refresh's settings without one.
        var vpnSettingBeanLocal = vpnSettingBean
        if (vpnSettingBeanLocal == null) {
            vpnSettingBeanLocal = homeViewModel?.settingInfo?.value
        }

        if (vpnSettingBeanLocal != null) {
            // Both md5 and url are required; if either is missing, a failure toast is shown and
            // the method stops.
            if (vpnSettingBeanLocal.md5 == null || vpnSettingBeanLocal.url == null) {
                CommonUtils.showToast(TopGoApplication.getInstance().getString(R.string.upgrade_fail), 0)
                CommonUtils.logError(tag, "failed to download file, upgradeBean == null$vpnSettingBeanLocal", null)
                return
            }
            // 获取要下载到的文件位置
            val fileUpgrade = getUpgradeFilePath(vpnSettingBeanLocal)
            CommonUtils.log(tag)
            // 判断文件是否存在，存在则校验md5是否正确
            var md5: String? = null
            // A null hash leads to the download branch. The comparison ignores case, so an
            // uppercase expected hash still matches.
            md5 = HashUtils.getFileMd5(File(fileUpgrade))
            if (md5 != null && vpnSettingBeanLocal.md5 != null && md5.equals(vpnSettingBeanLocal.md5, true)) {
                installApk(this, fileUpgrade)
            } else {
                try {
                    showUpgradeDialog(true)
                    // The file is written to the target path plus ".tmp", so a partial download
                    // never sits under the name checked above; SafeModeUpgradeCallback receives
                    // the bean for when the download finishes.
                    FileDownloader.download(
                        TopGoApplication.getInstance().applicationContext,
                        vpnSettingBeanLocal.url,
                        "$fileUpgrade.tmp",
                        SafeModeUpgradeCallback(this, vpnSettingBeanLocal)
                    )
                } catch (e: Exception) {
                    CommonUtils.logError(tag, "failed to download", e)
                }
            }
        } else {
            val appContext = applicationContext
            val pkgName = appContext.packageName
            try {
                if (!TextUtils.isEmpty(pkgName)) {
                    val uri: Uri = Uri.parse("market://details?id=$pkgName")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    if (!TextUtils.isEmpty("")) {
                        intent.setPackage("")
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Trims characters with code 32 or less (spaces and control characters) from both ends of md5.
     * Flag 0 moves start forward past leading blanks; flag 1 then moves end back past trailing
     * ones. For " ab \n": start stops at 1, end drops from 4 to 2, giving upgradedir/ab.apk. A
     * null or all-blank md5 gives ".apk".
     */
    fun getUpgradeFilePath(upgradeBean: VpnSettingBean): String {
        val fileDir = File(externalCacheDir, "upgradedir")
        if (!fileDir.exists()) fileDir.mkdirs()
        var fileName = StringBuilder()
        val md5 = upgradeBean.md5 ?: ""
        var start = 0
        var end = md5.length - 1
        var flag = 0
        while (start <= end) {
            val index = if (flag == 0) start else end
            val match = md5.get(index).code - 32 <= 0
            if (flag == 0) {
                if (match) {
                    start++
                } else {
                    flag = 1
                }
            } else {
                if (match) {
                    end--
                } else {
                    break
                }
            }
        }
        fileName.append(md5.subSequence(start, end + 1).toString())
        fileName.append(".apk")
        val upgradeFile = File(fileDir, "$fileName")
        return upgradeFile.absolutePath
    }

    private fun sendLog() {
        // The timestamped zip name means repeated sends never overwrite an earlier archive.
        val dir = File(externalCacheDir, "fbdir")
        if (!dir.exists()) dir.mkdirs()
        val zipLog = File(dir, "lg_${System.currentTimeMillis()}.zip").absolutePath
        val result = LogZipper.zip(zipLog)
        if (!result) {
            CommonUtils.showToast("日志压缩失败", 0)
        } else {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // getUriForFile needs a FileProvider declared with authority
                // "<package>.fileprovider" and a path covering fbdir; otherwise it throws, and the
                // catch below logs the error.
                intent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        this,
                        "$packageName.fileprovider",
                        File(zipLog)
                    )
                )
                // The wildcard type lets any app that accepts ACTION_SEND receive the archive.
                intent.type = "*/*"
                this.startActivity(intent)
            } catch (e: Exception) {
                CommonUtils.logError(tag, "send log failed", e)
            }
        }
    }     

     /**
      * Clears AppStore and its cache, all default MMKV data and the JSON cache client, then
      * deletes two databases. An exception at any step skips the remaining steps, but the restart
      * below still runs.
      */
     private fun resetAppData() {
        try {
            AppStore.getInstance().clear()
            val appStore = AppStore.getInstance()
            appStore.clearCache()
            MMKV.defaultMMKV()!!.clearAll()
            val store: JsonCache? = JsonCacheHolder.getInstance().store
            if (store != null) {
                val cache = store.client
                if (cache != null) {
                    try {
                        // An IOException while closing the cache is printed, and cleanup goes on
                        // to delete the databases.
                        cache.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            this.deleteDatabase(AccountDb.getDatabaseName())
            this.deleteDatabase("multi_process_preference_db")
        } catch (ignore: Exception) {
            // best-effort cleanup, the app is restarted regardless
        }
        DeviceUtils.restartApp(true);
    }  
}
