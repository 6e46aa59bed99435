package unnamed

import android.view.View

/**
 * The two answers of a confirm dialog: [onClick] for its positive button, [onAltClick] for its
 * negative one.
 */
abstract class ViewEventHandler {
    abstract fun onClick(v: View)

    abstract fun onAltClick(v: View)
}
