/*
 * On construction, schedules one task on a daemon thread that finishes the activity on its UI
 * thread five minutes later. The future is kept in a field where it can be cancelled.
 */
package unnamed

import android.app.Activity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Closes the scanner after five idle minutes. */
class InactivityTimer(activity: Activity) {
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }
    var scheduledFuture: ScheduledFuture<*>? = executor.schedule({ activity.runOnUiThread { activity.finish() } }, 5, TimeUnit.MINUTES)
}
