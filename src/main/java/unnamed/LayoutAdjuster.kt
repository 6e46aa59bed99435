package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Keeps the input of [activity] above the soft keyboard: while the keyboard covers the bottom of
 * the screen, the content scrolls up by the keyboard's height, at most [maxOffset] pixels.
 */
class LayoutAdjuster(activity: Activity, private val maxOffset: Int) {
    private val content: View = activity.findViewById(android.R.id.content)

    init {
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            content.getWindowVisibleDisplayFrame(visible)
            val covered = content.rootView.height - visible.bottom
            content.scrollTo(0, if (covered > content.rootView.height / 4) minOf(covered, maxOffset) else 0)
        }
    }
}
