package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View

/** A picker shown in a bottom sheet; subclasses build its view. */
abstract class BasePickerView(val context: Context) {
    private var dialog: Dialog? = null

    abstract fun createView(): View

    fun createDialog(): Dialog? {
        dialog = CustomBottomSheetDialog(context).apply { setContentView(createView()) }
        return dialog
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
