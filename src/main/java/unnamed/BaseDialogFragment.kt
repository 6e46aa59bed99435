/*
 * Fragment base that owns one lazily created, cancelable loading dialog, shows and dismisses it,
 * and dismisses it in onDestroyView before calling super and then the onAfterDestroyView hook.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class BaseDialogFragment : Fragment() {

    @JvmField
    var loadingDialog: LoadingDialog? = null

    /**
     * Builds the dialog on first access and reuses it afterward; any exception during creation is
     * swallowed and yields null.
     */
    val lazyLoadingDialog: LoadingDialog?
        get() {
            var dialog: LoadingDialog? = null
            try {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(activity)
                    loadingDialog!!.setCancelable(true)
                }
                dialog = loadingDialog
            } catch (e: Exception) {
            }
            return dialog
        }

    /**
     * Called before any show, this still creates the dialog through lazyLoadingDialog.
     */
    fun dismissLoadingDialog() {
        try {
            val dialog = lazyLoadingDialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss()
            }
        } catch (ex : Exception) {
            ex.printStackTrace()
        }
    }

    fun showLoadingDialog() {
        val dialog = lazyLoadingDialog
        dialog?.show()
    }

    override fun onDestroyView() {
        dismissLoadingDialog()
        super.onDestroyView()
        onAfterDestroyView()
    }

    open fun onAfterDestroyView() {
    }
}
