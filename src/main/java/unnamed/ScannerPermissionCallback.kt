package unnamed

import com.bytedance.topgo.activity.ScannerNativeActivity
import com.nova.novalink.R

class ScannerPermissionCallback(val activity: ScannerNativeActivity) : PermissionUtils.Callback {
    override fun onGranted() {
        activity.tipsDialog?.dismiss()
    }

    override fun onDenied() {
        // The open tips dialog is closed before the camera rationale dialog is shown, so the two
        // are not both open.
        activity.tipsDialog?.dismiss()
        val desc = activity.getString(R.string.scan_permission_camera_desc)
        val title = activity.getString(R.string.scan_permission_camera_title)
        ScannerNativeActivity.showPermissionDialog(activity, desc, title)
    }

}
