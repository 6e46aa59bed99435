package unnamed

import com.bytedance.topgo.TopGoApplication
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs the app's log files (files ending in .log or under a "log" folder of the app's dir) into one zip. */
object LogZipper {
    @JvmStatic
    fun zip(path: String?): Boolean = path != null && try {
        val dir = TopGoApplication.appDir ?: TopGoApplication.instance.filesDir
        ZipOutputStream(File(path).outputStream()).use { out ->
            dir.walkTopDown().filter { it.isFile && (it.name.endsWith(".log") || it.parentFile?.name?.startsWith("log") == true) }.forEach {
                out.putNextEntry(ZipEntry(it.relativeTo(dir).path))
                it.inputStream().use { input -> input.copyTo(out) }
                out.closeEntry()
            }
        }
        true
    } catch (e: Exception) {
        CommonUtils.logError("LogZipper", "zip logs", e)
        false
    }
}
