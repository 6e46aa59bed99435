/*
 * Rolls the current logs file over for upload when EventCacheStore says it is due, then uploads
 * pending files.
 */
package unnamed

import java.io.File

class CheckIfNeedUploadCoroutine {

    suspend fun run() {
        val logFile = File(EventCacheStore.logDir, "logs")
        if (EventCacheStore.shouldUpload(logFile)) {
            with(EventCacheStore) { logFile.renameToUp() }
        }
        EventCacheStore.uploadPendingFiles()
    }
}
