package unnamed

import com.bytedance.topgo.activity.CastActivateActivity
import kotlin.jvm.internal.Lambda

/**
 * 激活失败
 */
class ActivateCastErrorHandler(
    val it2: String,
    val it1: String,
    val activity: CastActivateActivity,
    val fullName: String,
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        activity.hideLoading()
    }

}
