package unnamed

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LogFileWriter : Runnable {
    override fun run() {
        // Runs forever on its own thread and blocks on take() until an event arrives. Interrupts
        // never end the loop.
        while (true) {
            try {
                val message = EventCacheStore.pendingEvents.take()
                if (message != null) {
                    val logFile = File(EventCacheStore.logDir, "logs")
                    // Checked before every write. When the file is rotated, the upload runs in the
                    // background so the writer is not held up.
                    if (EventCacheStore.shouldUpload(logFile)) {
                        with(EventCacheStore) { logFile.renameToUp() }
                        GlobalScope.launch(Dispatchers.IO) {
                            CheckIfNeedUploadCoroutine().run()
                        }
                    }
                    // Counted before the write, so a failed write is still counted.
                    EventCacheStore.pendingCount.incrementAndGet()
                    try {
                        CommonUtils.logInfo("ApmEventCacheStore", "writeLogFileFromQueue message = $message")
                        // In "rws" mode every update is written synchronously. The file is opened
                        // and closed once per message, also when a write fails.
                        RandomAccessFile(logFile, "rws").use { raf ->
                            raf.seek(raf.length())
                            // writeChars stores two bytes per char, so "ab" takes 4 bytes plus 2 for
                            // the newline.
                            raf.writeChars(message)
                            raf.writeChars("\n")
                            raf.fd.sync()
                        }
                    } catch (e: IOException) {
                        // the message is dropped and the queue keeps being drained
                    }
                }
            } catch (e: InterruptedException) {
                // an interrupt does not stop the writer
            }
        }
    }
}
