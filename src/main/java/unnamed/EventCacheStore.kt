/*
 * Stores events in files in a log directory and uploads them. Files ending in .up are renamed to
 * .uping, read as JSON lines and sent as one events array through the report API. Each file is
 * then deleted, or renamed back to .up on failure. shouldUpload decides from the time since the
 * last report, the file size and pendingCount. startPeriodicUpload runs CheckIfNeedUploadCoroutine
 * on the IO dispatcher and reposts itself through UploadTask on the main handler. lastReportTime
 * and pendingCount are shared by these paths.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import java.io.EOFException
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 缓存在本地的事件文件，定期上报，可配置
 */
object EventCacheStore {

    /**
     * Bounded to 1000 entries: offer fails and put blocks once it is full.
     */
    val pendingEvents = ArrayBlockingQueue<String>(1000)

    /**
     * A single worker, so submitted tasks run one at a time in order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** 待上报事件数量 */
    var pendingCount = AtomicInteger(0)

    /**
     * Milliseconds since the epoch; the starting value 0 makes the interval test pass on the first
     * check for any non-empty file.
     */
    var lastReportTime: Long = 0

    /**
     * 5 * 60 = 300 seconds; a value of 0 or less stops the repost chain.
     */
    var uploadIntervalSeconds: Int = 5 * 60

    var uploadCountThreshold: Int = 50


    /**
     * True when the interval has passed and the file is non-empty, when the file exceeds 10240
     * bytes, or when pendingCount reaches the threshold. Example: a report 200 s ago with a 300 s
     * interval still uploads a 12000-byte file on size alone.
     */
    fun shouldUpload(file: File): Boolean {
        val overInterval = System.currentTimeMillis() - lastReportTime >= uploadIntervalSeconds * 1000L
                                && file.length() > 0
        val reachCount = pendingCount.get() >= uploadCountThreshold
        return overInterval || file.length() > 1024L * 10 || reachCount
    }

    /**
     * Returns a new File on each access and creates the directory if it is missing.
     */
    val logDir: File
        get() = File(TopGoApplication.getInstance().filesDir, "log_need_upload").apply {
            if (!exists()) {
                mkdirs()
            }
        }

    /**
     * The report API client is created on first use, not when the object loads.
     */
    private val reportService = lazy({
        ServiceLocator.instance.create(ReportApi::class.java)
    })

    /**
     * Reads the file as two-byte chars until EOF, then splits it on newlines. Each non-empty line
     * should be one JSON object; a malformed line is left out. Returns the lines as one JSON array
     * string. The file is closed on every path.
     */
    fun readEventsJson(file: File): String {
        val raf = RandomAccessFile(file, "r")
        raf.seek(0L)
        val sb = StringBuilder()
        try {
            while (true) {
                val char = raf.readChar()
                sb.append(char)
            }
        } catch (e: EOFException) {
            val arr = sb.toString().split("\n")
            val jsonArray = JSONArray()
            arr.forEach {
                if (!TextUtils.isEmpty(it)) {
                    try {
                        jsonArray.put(JSONObject(it))
                    } catch (e: JSONException) {
                        // left out, so the file's other events still go up and the file is not retried forever
                    }
                }
            }
            return jsonArray.toString()
        } finally {
            raf.close()
        }
    }

    /**
     * 上报日志目录下的 .up/.uping 文件，成功后删除，失败则改回 .up
     */
    suspend fun uploadPendingFiles() {
        // listFiles gives null when the directory cannot be listed, and then nothing is uploaded.
        val files = logDir.listFiles()
        val needUploadFiles = mutableListOf<File>()
        files?.forEach {
            // A .uping file left behind by an interrupted earlier run is picked up again.
            if (it.absolutePath.endsWith(".up") || it.absolutePath.endsWith(".uping")) {
                needUploadFiles.add(it)
            }
        }
        needUploadFiles.forEach { upFile: File ->
            val uping = upFile.renameToUping()
            try {
                val events = readEventsJson(uping)
                // Reset before the request is sent, so a failed upload also restarts the interval
                // and the count.
                lastReportTime = System.currentTimeMillis()
                pendingCount.set(0)
                val params = JSONObject()
                // The string is parsed again into an array so it nests as JSON rather than as a
                // quoted string.
                params.put("events", JSONArray(events))
                val logTag = "ApmEventCacheStore"
                CommonUtils.logInfo(logTag, "report event = $params")
                val requestBody = RequestBody.create(
                    "application/json; charset=utf-8".toMediaTypeOrNull(),
                    params.toString()
                )
                reportService.value.reportEvents(requestBody)
                // Reached only if the call returned without throwing.
                uping.delete()
            } catch (e: Exception) {
                CommonUtils.logError("ApmEventCacheStore", "report event error", e)
                // Any failure turns the file back into .up for the next round.
                uping.renameBackToUp()
            }
        }
    }

    /**
     * 定时检查是否需要上传
     */
    object UploadTask: Runnable {
        override fun run() {
            startPeriodicUpload()
        }
    }

    /**
     * Each run posts the next one, so every extra call starts its own repeating chain.
     */
    fun startPeriodicUpload() {
        GlobalScope.launch(Dispatchers.IO) { CheckIfNeedUploadCoroutine().run() }
        if (uploadIntervalSeconds > 0) {
            MainHandler.handler.postDelayed(UploadTask, uploadIntervalSeconds * 1000L)
        }
    }

    /**
     * Appends "ing": "a.up" becomes "a.uping". The result is returned whether or not renameTo
     * succeeded.
     */
    private fun File.renameToUping(): File {
        val absolutePath = this.absolutePath
        if (absolutePath.endsWith(".uping")) {
            return this
        }
        val uping = File(absolutePath + "ing")
        this.renameTo(uping)
        return uping
    }

    private fun File.renameBackToUp() {
        val path = this.absolutePath
        // Drops the last three characters: "a.uping" becomes "a.up"; meant only for .uping files.
        this.renameTo(File(path.substring(0, path.length - 3)))
    }

    /**
     * 将文件重命名为同目录下待上报的 .up 文件
     */
    fun File.renameToUp() {
        // The name is the current time in milliseconds, so two renames in the same millisecond
        // target one name.
        val file = File(this.parentFile, System.currentTimeMillis().toString() + ".up")
        this.renameTo(file)
    }

}
