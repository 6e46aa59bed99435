/*
 * Pairs the callback interface for keyboard height and visibility with a holder of the view,
 * layout params and counters that must survive between layout callbacks.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View

/** The state KeyboardLayoutListener keeps between layout passes of the window's root view. */
class KeyboardResizer(val activity: Activity, rootView: View, val rect: Rect, @JvmField val listener: KeyboardWatcher.Listener) {
    @JvmField val view: View = rootView
    /**
     * A root view with no layout params gets new LayoutParams of -1 by -1, which is MATCH_PARENT
     * for both width and height.
     */
    @JvmField val layoutParams: android.view.ViewGroup.LayoutParams = view.layoutParams ?: android.view.ViewGroup.LayoutParams(-1, -1)
    @JvmField var needsMeasure = true
    @JvmField var originalHeight = 0
    @JvmField var lastBottom = 0
    @JvmField var offset = 0
}

object KeyboardWatcher {
    interface Listener {
        fun onKeyboardChanged(keyboardHeight: Int, isShow: Boolean)
    }
}
