package unnamed

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object FileUtils {
    const val TAG = "FileUtils"

    /** The file path behind a file: or content: uri, or null when the provider gives none. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    /** Deletes a file, or a directory with everything in it. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = file.deleteRecursively()
}
