/*
 * Receives the answer to the audio permission prompt, runs the activity's notification permission
 * check, and records only a true answer in preferences.
 */
package unnamed

import com.bytedance.topgo.activity.CastSourceActivity

public class AudioPermissionCallback(val activity: CastSourceActivity) : ValueCallback<Boolean> {

    override fun onCallback(it: Boolean) {
        activity.checkNotificationPermission()
        if (it) {
            val preferenceStore = activity.preferenceStore
            preferenceStore.preferences.putBoolean("audio_permission_never_ask", it)
        }
        CommonUtils.logDebug(activity.tag, "audio permission never ask = $it")
    }
}
