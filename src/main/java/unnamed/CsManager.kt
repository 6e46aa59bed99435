package unnamed

import com.bytedance.topgo.activity.CsRunnable

/** Starts the timed SPA detection (CsRunnable) once. */
class CsManager {
    private var started = false

    fun start() {
        if (started) return
        started = true
        MainHandler.handler.post(CsRunnable)
    }

    companion object {
        val instance = CsManager()
    }
}
