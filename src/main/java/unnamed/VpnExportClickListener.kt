/*
 * Applies the export chosen in the dialog's adapter to the fragment and to both node adapters,
 * then closes the dialog.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.fragment.VpnSettingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class VpnExportClickListener(
    val exportAdapter: VpnExportAdapter,
    val fragment: VpnSettingFragment,
    val dialogRef: Ref.ObjectRef<BottomSheetDialog?>,
    val items: List<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selected = exportAdapter.selected
        fragment.selectedExport = selected
        fragment.primaryNodeAdapter?.let {
            it.setExportInfo(selected, selected = true)
        }
        fragment.secondaryNodeAdapter?.let {
            // Reads back the value just stored on the fragment, so both adapters get the same
            // selection.
            it.setExportInfo(fragment.selectedExport, selected = true)
        }
        // If the dialog was never created the Ref is null and dismissal is skipped.
        dialogRef.element?.dismiss()
    }
}
