/*
 * Handles a storage permission result for the scanner. Denial shows the read-storage explanation
 * dialog, and a grant opens the system image picker.
 */
package unnamed

import android.content.Intent
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.nova.novalink.R

class ImagePickerPermissionCallback(
    val activity: ScannerNativeActivity
) : PermissionUtils.Callback {
    override fun onDenied() {
        ScannerNativeActivity.showPermissionDialog(
            activity,
            activity.getString(R.string.scan_permission_read_storage_desc),
            activity.getString(R.string.scan_permission_read_storage_title)
        )
    }
    override fun onGranted() {
        val requestCode = activity.albumRequestCode
        val intent = Intent("android.intent.action.PICK")
        intent.type = "image/*"
        activity.startActivityForResult(intent, requestCode)
    }
}
