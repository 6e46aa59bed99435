/*
 * Dialog button handler that hides the activity's loading state, reports through the current cast
 * source's reporter if one exists, then releases the projection helper.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.CastSourceActivity

class CastSourceCancelListener(val activity: CastSourceActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.hideLoading()
        CastSourceState.source?.apply {
            impl.reporter?.report("ByteLink")
        }
        activity.projectionHelper?.release()
    }
}
