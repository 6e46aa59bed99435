package unnamed

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs the app's log files (the "logs" folder of the app directory) into one zip. */
object LogZipper {
    fun zip(path: String?): Boolean {
        if (path == null) return false
        val logs = File(com.bytedance.topgo.TopGoApplication.appDir, "logs")
        val files = if (logs.isDirectory) logs.listFiles()?.toList() ?: emptyList() else listOf(logs).filter { it.exists() }
        return try {
            ZipOutputStream(File(path).outputStream()).use { out ->
                files.forEach { f -> out.putNextEntry(ZipEntry(f.name)); f.inputStream().use { it.copyTo(out) }; out.closeEntry() }
            }
            true
        } catch (e: Exception) {
            CommonUtils.logError("LogZipper", "zip failed", e)
            false
        }
    }
}
