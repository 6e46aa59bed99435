/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing each clicked view to callback.
 */
package unnamed

import android.view.View

class ClickListenerWrapper(val callback: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        callback(v)
    }

}
