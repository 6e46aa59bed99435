/*
 * Replaces the activity's projectionHelper with a new VirtualDisplayManager from the application
 * context. It then launches the screen-capture permission intent for result with request code
 * 1001, logging the request first.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.CastSourceActivity

class StartCaptureRunnable(@JvmField val castSourceActivity: CastSourceActivity) : Runnable {

    override fun run() {
        castSourceActivity.projectionHelper =
            VirtualDisplayManager(TopGoApplication.instance.applicationContext)
        castSourceActivity.projectionHelper?.apply {
            CommonUtils.logInfo(
                "VirtualDisplayManager",
                "requestRecordFromMediaProjection"
            )
            val captureIntent = projectionManager?.createScreenCaptureIntent()
            castSourceActivity.startActivityForResult(
                captureIntent,
                1001
            )
        }

    }
}
