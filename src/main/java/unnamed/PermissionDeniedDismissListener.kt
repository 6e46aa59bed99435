package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.CastSourceActivity

/** After the audio permission is refused for good, the notification check comes next. */
class PermissionDeniedDismissListener(val activity: CastSourceActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.checkNotificationPermission()
    }
}
