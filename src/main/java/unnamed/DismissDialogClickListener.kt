/*
 * Dismisses a bottom-sheet dialog on click. It reads the dialog from a shared reference at click
 * time, so a dialog stored there after construction is still found.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.fragment.VpnSettingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissDialogClickListener(
    fragment: VpnSettingFragment,
    val dialogRef: Ref.ObjectRef<*>,
    val list: List<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = dialogRef.element as BottomSheetDialog?
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}
