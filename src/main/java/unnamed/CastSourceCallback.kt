/*
 * Reacts to cast source state changes by driving the host activity: every event hides loading and
 * refreshes the UI state, while errors and stops also release the projection helper.
 */
package unnamed

import android.text.format.DateUtils
import com.byted.cast.common.source.ServiceInfo
import com.bytedance.topgo.activity.CastSourceActivity

class CastSourceCallback(@JvmField val activity: CastSourceActivity) : CastSourceState.Listener {

    override fun onError(info: ServiceInfo?, status: Int?, message: String?) {
        activity.hideLoading()
        activity.projectionHelper?.release()
        activity.updateUiState()
        // No error dialog is shown when the status is null.
        status?.let { activity.showErrorDialog(it) }
    }

    override fun onStart(msg: Int) {
        activity.hideLoading()
        activity.updateUiState()
        // Schedules one elapsed-time refresh a second after start, on the activity's handler.
        activity.handler.postDelayed({
            activity.refreshElapsedTime()
        }, DateUtils.SECOND_IN_MILLIS)
    }

    override fun onStop(msg: Int) {
        activity.projectionHelper?.release()
        activity.hideLoading()
        activity.updateUiState()
    }
}
