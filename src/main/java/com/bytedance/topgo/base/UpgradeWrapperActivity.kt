/*
 * Adds APK self-update support on top of BaseActivity: showUpgradeDialog shows a download progress
 * dialog whose dismissal toasts that the download has started, and installApk hands a downloaded
 * file to ApkInstaller. The installer is kept in a field so that installPermissionCallback can
 * retry the install after the unknown-sources permission is granted.
 */
package com.bytedance.topgo.base

import android.app.Activity
import android.content.DialogInterface
import com.bytedance.topgo.TopGoApplication
import com.nova.novalink.R
import unnamed.ApkInstaller
import unnamed.CommonUtils
import unnamed.ProgressDialog

open class UpgradeWrapperActivity : BaseActivity() {

    val logTag = "UpgradeWrapperActivity"

    /**
     * The most recently shown progress dialog; each showUpgradeDialog call replaces it.
     */
    var upgradeDialog: ProgressDialog? = null

    /**
     * Kept after installApk so the permission callback can call install() on it again.
     */
    var apkInstaller: ApkInstaller? = null
    /** When the unknown-sources setting (request 2018) is granted, the pending install is tried again. */
    val installPermissionCallback: unnamed.PermissionUtils.Callback?
        get() = apkInstaller?.let { installer ->
            object : unnamed.PermissionUtils.Callback {
                override fun onGranted() = installer.install()
                override fun onDenied() {}
            }
        }

    /**
     * One shared, stateless listener serves every upgrade dialog.
     */
    internal class DismissListener private constructor() : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface?) {
            CommonUtils.showToast(R.string.upgrade_download_start)
        }

        companion object {
            val instance = DismissListener()
        }
    }


    fun installApk(ctx: Activity, apkPath: String?) {
        CommonUtils.log(logTag)

        try {
            // Any failure while building or running the installer is logged with the path and not
            // rethrown.
            apkInstaller = ApkInstaller(ctx, apkPath, TopGoApplication.instance.getString(R.string.unknown_source_apk_install_text),
                ctx.getString(R.string.unknown_source_apk_install_button))
            apkInstaller?.install()
        } catch (ex: Exception) {
            CommonUtils.logError(logTag, "[-] failed to install apk = " + apkPath, ex)
        }
    }

    fun showUpgradeDialog(cancelable: Boolean) {
        with(ProgressDialog.Builder(this)) {
            this.cancelable = cancelable
            val progressDialog = this.build()

            this@UpgradeWrapperActivity.upgradeDialog = progressDialog
            progressDialog?.setOnDismissListener(DismissListener.instance)
            progressDialog?.show()
        }
    }
}
