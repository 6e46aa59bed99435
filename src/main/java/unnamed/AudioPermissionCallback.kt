package unnamed

import com.bytedance.topgo.activity.CastSourceActivity

public class AudioPermissionCallback(val activitySource: CastSourceActivity) : ValueCallback<Boolean> {

    override fun onCallback(it: Boolean) {
        activitySource.checkNotificationPermission()
        // Only true is stored; false leaves any earlier saved value unchanged.
        if (it) {
            val preferenceStore = activitySource.preferenceStore
            preferenceStore.preferences.putBoolean("audio_permission_never_ask", it)
        }
        CommonUtils.logDebug(activitySource.tag, "audio permission never ask = $it")
    }
}
