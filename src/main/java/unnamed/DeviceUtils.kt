package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri

/**
 * The device and the server it is activated against: the stored activation (activate_host,
 * activate_backup_domain) gives the host and the base URL of the company's server.
 */
object DeviceUtils {

    /** The activated server, as stored: empty until the app is activated. */
    @JvmStatic
    fun getActivatedHost(): String = AppStore.getInstance().getString("activate_host", "") ?: ""

    /** https://host[:port][/path] of the activated server; a bare host gets https://. */
    @JvmStatic
    fun baseUrl(): String {
        val host = getActivatedHost().trimEnd('/')
        if (host.isEmpty()) return ""
        return if (host.startsWith("http://") || host.startsWith("https://")) host else "https://$host"
    }

    @JvmStatic
    fun getServerHost(): String = Uri.parse(baseUrl()).host ?: ""

    @JvmStatic
    fun getBackupDomain(): String = AppStore.getInstance().getString("activate_backup_domain", "") ?: ""

    /** The host of the backup domain, the other host whose cookies belong to the API session. */
    @JvmStatic
    fun getApiDomainAlt(): String {
        val backup = getBackupDomain()
        if (backup.isEmpty()) return ""
        return Uri.parse(if (backup.contains("://")) backup else "https://$backup").host ?: ""
    }

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun isBitmapEmpty(bitmap: android.graphics.Bitmap?): Boolean = bitmap == null || bitmap.width == 0 || bitmap.height == 0

    @JvmStatic
    fun isTablet(context: Context?): Boolean = context != null &&
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
        Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The Wi-Fi interface's hardware address, "" when the system hides it. */
    @JvmStatic
    fun macAddress(): String = try {
        java.net.NetworkInterface.getByName("wlan0")?.hardwareAddress
            ?.joinToString(":") { "%02x".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The CPU's name from /proc/cpuinfo ("Hardware" or "model name"), else the board. */
    fun cpuModel(): String? = try {
        java.io.File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith("Hardware") || it.startsWith("model name") }
            ?.substringAfter(':')?.trim() ?: android.os.Build.HARDWARE
    } catch (e: Exception) {
        android.os.Build.HARDWARE
    }

    @Suppress("DEPRECATION")
    fun serialNumber(): String? = android.os.Build.SERIAL?.takeIf { it != android.os.Build.UNKNOWN }

    /** Starts the app again from its launcher screen in a new task; with killProcess this process ends. */
    @JvmStatic
    fun restartApp(killProcess: Boolean) {
        val context = com.bytedance.topgo.TopGoApplication.instance
        val intent = android.content.Intent(context, com.bytedance.topgo.activity.SplashActivity::class.java)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        if (killProcess) android.os.Process.killProcess(android.os.Process.myPid())
    }
}
