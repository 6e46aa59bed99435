package unnamed

import android.os.Handler
import android.os.Looper

/** The main thread's handler. */
object MainHandler {
    @JvmField
    val handler = Handler(Looper.getMainLooper())
}
