/*
 * Converts dp to whole pixels; for positive dp, 10 at density 2.75 gives 28.
 */
package unnamed

import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
