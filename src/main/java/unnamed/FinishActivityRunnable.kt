/*
 * Finishes the given MfaPushConfirmActivity when run, so closing it can be posted.
 */
package unnamed

import com.bytedance.topgo.activity.MfaPushConfirmActivity

class FinishActivityRunnable(private val activity: MfaPushConfirmActivity) : Runnable {
    override fun run() {
        activity.finish()
    }
}
