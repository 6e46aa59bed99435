/*
 * Closes the bottom sheet held in a shared reference, if one is set, and then opens the native
 * scanner screen from the given activity. The reference is read at click time, so a dialog
 * assigned after this listener was built is still dismissed.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class ScannerNavigationClickListener(private val ref: Ref.ObjectRef<BottomSheetDialog?>,
                                     private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        ref.element?.dismiss()
        activity.startActivity(Intent(activity, ScannerNativeActivity::class.java))
    }
}
