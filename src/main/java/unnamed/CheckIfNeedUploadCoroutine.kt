package unnamed

import java.io.File

class CheckIfNeedUploadCoroutine {

    /**
     * Rotates the log file if it is due, then uploads every pending file.
     */
    suspend fun run() {
        val logFile = File(EventCacheStore.getRootDir(), "logs")
        if (EventCacheStore.shouldUpload(logFile)) {
            EventCacheStore.renameToUploaded(logFile)
        }
        EventCacheStore.uploadPendingFiles()
    }
}
