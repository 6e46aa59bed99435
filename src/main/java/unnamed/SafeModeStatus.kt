package unnamed

import kotlinx.coroutines.Job

/** Whether safe-mode monitoring runs in this process, and its job (cancelled on reset). */
object SafeModeStatus {
    var monitor: Job = Job()
    @Volatile
    var active = false
}
