package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.CastSourceActivity

class StartCaptureRunnable2(@JvmField val task: CastDeviceListener.ConnectCallback.CaptureTask) : Runnable {

    override fun run() {
        // Reaches the outer activity through the chain of enclosing-instance fields.
        val castSourceActivity: CastSourceActivity = task.`this$1`.`this$0`.`this$0`
        castSourceActivity.projectionHelper =
            VirtualDisplayManager(TopGoApplication.instance.applicationContext)
        // Each run replaces any previous projection helper on the activity.
        castSourceActivity.projectionHelper?.apply {
            CommonUtils.logInfo(
                "VirtualDisplayManager",
                "requestRecordFromMediaProjection"
            )
            val captureIntent = projectionManager?.createScreenCaptureIntent()
            // The capture result comes back to the activity under request code 1001.
            castSourceActivity.startActivityForResult(
                captureIntent,
                1001
            )
        }

    }
}
