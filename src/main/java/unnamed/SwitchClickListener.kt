/*
 * Click listener whose action is chosen by kind. It reads its state through Ref holders shared
 * with the code that created it, so changes made here are visible outside the listener.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.topgo.R
import kotlin.jvm.internal.Ref

class SwitchClickListener(
    val kind: Int,
    val payload: Any?,
    val dialogRef: Any?,
    val flagRef: Any?,
) : View.OnClickListener {
    // kind 0 dismisses the held dialog, kind 1 toggles the selection mark
    override fun onClick(view: View) {
        if (kind != 0) {
            // Any kind other than 0 or 1 throws here.
            if (kind != 1) throw NullPointerException()
            // The shared BooleanRef keeps the flipped value between clicks; for example, false
            // becomes true and the mark is shown as activated.
            val flag = flagRef as Ref.BooleanRef
            flag.element = !flag.element
            val mark: ImageView = view.findViewById<AppCompatImageView>(R.id.iv_select)
            mark.setActivated(flag.element)
            return
        }
        // A null dialog reference skips dismissal.
        val element = (dialogRef as Ref.ObjectRef<*>).element as android.app.Dialog?
        element?.dismiss()
    }
}
