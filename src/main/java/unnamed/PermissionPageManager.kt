package unnamed

import android.app.Activity
import android.content.Intent

/** Opens the page where the user can change this app's permissions: the system's app details or a vendor's own. */
class PermissionPageManager(val activity: Activity) {
    val packageName: String = activity.packageName

    fun openAppDetails() = PermissionUtils.openAppSettings(activity)

    /** Starts the vendor's security app; throws when it isn't installed. */
    fun openVendorPage(vendorPackage: String) {
        val intent = activity.packageManager.getLaunchIntentForPackage(vendorPackage)
            ?: throw IllegalStateException("$vendorPackage not installed")
        activity.startActivity(intent)
    }

    /** MIUI's permission editor for this app, or the app details where it is missing. */
    fun openXiaomiPage() {
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.putExtra("extra_pkgname", packageName)
            activity.startActivity(intent)
        } catch (e: Exception) {
            openAppDetails()
        }
    }
}
