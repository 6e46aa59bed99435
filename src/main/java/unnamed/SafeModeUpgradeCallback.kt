/*
 * Reacts to upgrade download events by posting each one to the main thread. Progress updates the
 * dialog. Completion renames the file to the bean's upgrade path, checks its MD5 against the bean
 * and installs it. Errors dismiss the dialog, log the error object and show a failure toast.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.safemode.SafeModeActivity
import com.nova.novalink.R
import java.io.File

class SafeModeUpgradeCallback(
    val activity: SafeModeActivity,
    val bean: VpnSettingBean
) : DownloadListener {
    override fun onDownloaded(localUri: String) {
        MainHandler.handler.post({
            activity.upgradeDialog?.dismiss()
            val upgradedFileName = activity.getUpgradeFilePath(bean)
            File(localUri).renameTo(File(upgradedFileName))
            val hash = HashUtils.getFileMd5(File(upgradedFileName))
            // The comparison ignores case, so an upper-case hex digest in the bean still matches;
            // a null file hash or a missing expected md5 counts as failure and shows the toast.
            if (hash != null && bean.md5 != null && hash.equals(bean.md5, true)) {
                activity.installApk(activity, upgradedFileName)
            } else {
                CommonUtils.showToast(TopGoApplication.instance.getString(R.string.upgrade_fail), 0)
            }
        })
    }

    override fun onProgress(progress: Int) {
        MainHandler.handler.post ({
            var progressValue = progress
            // Clamps the value to the 0..100 range; for example, 130 is shown as 100 and -5 as 0.
            if(progressValue < 0) {
                progressValue = 0
            }
            if(progressValue > 100) {
                progressValue = 100
            }
            activity.upgradeDialog?.setProgress(progressValue)
        })
    }

    override fun onStart() {
    }

    override fun onError(code: Int, obj: Any) {
        MainHandler.handler.post ({
            activity.upgradeDialog?.dismiss()
            CommonUtils.logError(activity.tag, TextHelper.newBuilderFromString("failed to download file").append(obj).toString(), null)
            CommonUtils.showToast(TopGoApplication.instance.getString(R.string.upgrade_fail), 0)
        })
    }

    override fun onCancel() {
    }
}
