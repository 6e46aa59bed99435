package unnamed

/** Counts the app's starts to the foreground and keeps the time of the last one. */
class AppStateMonitor {
    var starts = 0
    var lastStart = 0L

    fun onAppStart() {
        starts++
        lastStart = System.currentTimeMillis()
    }

    companion object {
        private val instance = AppStateMonitor()
        @JvmStatic fun getInstance() = instance
    }
}
