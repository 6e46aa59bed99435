package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Runtime permissions by request code (1100 camera, 1103 storage, 1104 location); the result comes
 * back through BaseActivity.onRequestPermissionsResult to the callback kept for that code.
 */
object WifiDialogListener {
    interface Callback {
        fun onGranted()
        fun onDenied()
    }

    @JvmField var permissionCallback1100: Callback? = null
    @JvmField var permissionCallback1103: Callback? = null
    @JvmField var permissionCallback1104: Callback? = null

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /** [rationaleShown]: the caller has already shown its own explanation (every caller passes false). */
    @JvmStatic
    fun requestPermission(activity: Activity?, requestCode: Int, callback: Callback?, rationaleShown: Boolean) {
        val permissions = when (requestCode) {
            1100 -> arrayOf(Manifest.permission.CAMERA).also { permissionCallback1100 = callback }
            1103 -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE).also { permissionCallback1103 = callback }
            1104 -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .also { permissionCallback1104 = callback }
            else -> return
        }
        activity?.let { ActivityCompat.requestPermissions(it, permissions, requestCode) }
    }
}
