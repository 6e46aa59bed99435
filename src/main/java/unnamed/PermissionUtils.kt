package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Runtime permissions by request code (1100 camera, 1103 storage, 1104 location); the result comes
 * back through BaseActivity.onRequestPermissionsResult to the callback kept for that code.
 */
object PermissionUtils {
    interface Callback {
        fun onGranted()
        fun onDenied()
    }

    @JvmField var cameraPermissionCallback: Callback? = null
    @JvmField var storagePermissionCallback: Callback? = null
    @JvmField var locationPermissionCallback: Callback? = null
    /** The callback of the last single-permission request, and whether the last request's rationale was shown. */
    @JvmField var callback: Callback? = null
    @JvmField var rationaleShown: Boolean = false

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun checkPermission(context: Context?, permission: String): Boolean = context != null && hasPermission(context, permission)

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /** [rationaleShown]: the caller has already shown its own explanation (every caller passes false). */
    @JvmStatic
    fun requestPermission(activity: Activity?, requestCode: Int, callback: Callback?, rationaleShown: Boolean) {
        val permissions = when (requestCode) {
            1100 -> arrayOf(Manifest.permission.CAMERA).also { cameraPermissionCallback = callback }
            1103 -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE).also { storagePermissionCallback = callback }
            1104 -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .also { locationPermissionCallback = callback }
            else -> return
        }
        this.rationaleShown = rationaleShown
        activity?.let { ActivityCompat.requestPermissions(it, permissions, requestCode) }
    }

    /** Asks for one permission under [requestCode]; the result comes back to [callback]. */
    @JvmStatic
    fun requestSinglePermission(activity: Activity, permission: String, requestCode: Int, callback: Callback?) {
        this.callback = callback
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /** The system's settings page of this app, where a permission can be granted or revoked. */
    @JvmStatic
    fun openAppSettings(activity: Activity?) {
        activity?.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
