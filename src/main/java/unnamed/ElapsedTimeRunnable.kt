package unnamed

import com.bytedance.topgo.activity.CastSourceActivity

/** The one-second tick of the elapsed casting time. */
class ElapsedTimeRunnable(val activity: CastSourceActivity) : Runnable {
    override fun run() {
        activity.refreshElapsedTime()
    }
}
