// Build placeholder: linked only while src/main/java's own EventCacheStore.kt is in build/excluded-sources.txt.
// The members LoginActivity sets and starts; nothing is collected.
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object EventCacheStore {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    var uploadIntervalSeconds: Int = 5 * 60
    var uploadCountThreshold: Int = 50

    fun startPeriodicUpload() {}
}
