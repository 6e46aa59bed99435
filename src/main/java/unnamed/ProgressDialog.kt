/*
 * A dialog built entirely in code: a vertical layout with the upgrade title above a horizontal
 * progress bar that setProgress moves.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.nova.novalink.R

/** The upgrade's download progress (0-100) under the upgrade title. */
class ProgressDialog(context: Context) : Dialog(context, R.style.AlertDialog) {
    /**
     * With a maximum of 100 the value is a percentage, e.g. 42 fills 42 of 100.
     */
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        val padding = DisplayUtils.dpToPx(context, 24f)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.upgrade_title) })
            addView(bar)
        })
    }

    fun setProgress(progress: Int) {
        bar.progress = progress
    }

    class Builder(private val context: Context) {
        var cancelable = true

        /**
         * Only the cancelable flag is carried over, and the result is never null even though the
         * type allows it.
         */
        fun build(): ProgressDialog? = ProgressDialog(context).also { it.setCancelable(cancelable) }
    }
}
