package com.bytedance.topgo.service

import android.content.Context
import java.io.File

/** Where the upgrade package is downloaded. */
object UpgradeVersionService {
    fun getDownloadFile(context: Context): File = File(context.getExternalFilesDir(null) ?: context.filesDir, "upgrade.apk")
}
