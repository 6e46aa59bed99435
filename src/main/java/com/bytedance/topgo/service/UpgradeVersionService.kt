package com.bytedance.topgo.service

import android.content.Context
import com.bytedance.topgo.bean.VpnSettingBean
import org.greenrobot.eventbus.EventBus
import unnamed.DownloadListener
import unnamed.FileDownloader
import unnamed.HashUtils
import unnamed.InstallApkEvent
import unnamed.UpgradeFailEvent
import unnamed.UpgradeProgressEvent
import java.io.File

/** Where the upgrade package is downloaded, and its download. */
object UpgradeVersionService {
    fun getDownloadFile(context: Context): File = File(context.getExternalFilesDir(null) ?: context.filesDir, "upgrade.apk")

    /**
     * Downloads the setting's package (through a ".tmp" file) and posts UpgradeProgressEvent while it
     * comes, then InstallApkEvent when its md5 is the setting's, else UpgradeFailEvent.
     */
    fun download(context: Context, setting: VpnSettingBean) {
        val dest = getDownloadFile(context)
        FileDownloader.download(context, setting.url, dest.path + ".tmp", object : DownloadListener {
            override fun onStart() {}

            override fun onProgress(progress: Int) {
                EventBus.getDefault().post(UpgradeProgressEvent(progress))
            }

            override fun onDownloaded(localUri: String) {
                File(localUri).renameTo(dest)
                val event = if (HashUtils.getFileMd5(dest).equals(setting.md5, true)) InstallApkEvent(dest.path) else UpgradeFailEvent()
                EventBus.getDefault().post(event)
            }

            override fun onError(code: Int, obj: Any) {
                EventBus.getDefault().post(UpgradeFailEvent())
            }

            override fun onCancel() {}
        })
    }
}
