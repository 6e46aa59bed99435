/*
 * Receives a Throwable and responds by hiding the given activity's loading indicator; the error
 * itself is not inspected.
 */
package unnamed

import com.bytedance.topgo.activity.CastActivateActivity
import kotlin.jvm.internal.Lambda

/**
 * 激活失败
 */
class ActivateCastErrorHandler(
    val sn: String,
    val roomId: String,
    val activity: CastActivateActivity,
    val deviceName: String,
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        activity.hideLoading()
    }

}
