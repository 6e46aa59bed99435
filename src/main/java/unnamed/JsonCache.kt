package unnamed

import com.bytedance.topgo.TopGoApplication
import java.io.File
import java.lang.reflect.Type

/** Responses kept as JSON files under dir, one per key. */
class JsonCache(private val dir: File) {
    /** Closing it (on logout) drops every cached response. */
    val client = java.io.Closeable { dir.deleteRecursively() }

    fun get(key: String, type: Type): Any? {
        val file = File(dir, key)
        return if (file.exists()) TopGoApplication.getGson().fromJson<Any>(file.readText(), type) else null
    }

    fun put(key: String, value: Any?) {
        dir.mkdirs()
        File(dir, key).writeText(TopGoApplication.getGson().toJson(value))
    }
}
