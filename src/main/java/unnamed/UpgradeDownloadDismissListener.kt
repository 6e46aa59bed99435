/*
 * Shows the upgrade_download_start toast whenever the dialog is dismissed, however it was closed.
 */
package unnamed

import android.content.DialogInterface
import com.nova.novalink.R

object UpgradeDownloadDismissListener : DialogInterface.OnDismissListener{

    override fun onDismiss(dialog: DialogInterface?) {
        CommonUtils.showToast(R.string.upgrade_download_start)
    }
}
