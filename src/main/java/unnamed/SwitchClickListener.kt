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
            // Kinds other than 0 and 1 throw instead of being ignored.
            if (kind != 1) throw NullPointerException()
            val h = flagRef as Ref.BooleanRef
            h.element = !h.element
            val view1: ImageView = view.findViewById<AppCompatImageView>(R.id.iv_select)
            // The mark's activated state follows the just-flipped flag, so clicks alternate it.
            view1.setActivated(h.element)
            return
        }
        val element = (dialogRef as Ref.ObjectRef<*>).element as android.app.Dialog?
        element?.dismiss()
    }
}
