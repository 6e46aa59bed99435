package unnamed

import android.os.Build

object LogTagConstants {
    const val TAG = "TopGo"

    /** Whether notifications need the runtime permission (Android 13 and later). */
    @JvmStatic
    fun needsPermissionNotice(): Boolean = Build.VERSION.SDK_INT >= 33
}
