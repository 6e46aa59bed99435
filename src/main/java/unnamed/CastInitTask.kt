/*
 * Runs the casting SDK's init with the given context, config and listener, then logs how long it
 * took.
 */
package unnamed

import android.content.Context
import com.byted.cast.common.config.Config
import com.byted.cast.common.config.IInitListener

/** Initializes the casting SDK on its thread. */
class CastInitTask(
    val source: CastSource,
    val config: Config,
    val context: Context,
    val startTime: Long,
    val listener: IInitListener,
) : Runnable {
    override fun run() {
        source.impl.init(context, config, listener)
        // Timed from startTime rather than from the start of run, so any wait before run is
        // counted.
        CommonUtils.logInfo("CastSourceManager", "init took ${System.currentTimeMillis() - startTime} ms")
    }
}
