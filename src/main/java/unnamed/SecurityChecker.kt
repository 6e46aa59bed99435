package unnamed

import android.os.Debug
import org.json.JSONObject
import java.io.File

/** The device checks the server asks for: a su binary (root) and an attached debugger; the report is JSON. */
object SecurityChecker {
    fun check(report: (String) -> Unit, onError: (Exception) -> Unit) {
        try {
            val rooted = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }
            report(JSONObject().put("root", rooted).put("debugger", Debug.isDebuggerConnected()).toString())
        } catch (e: Exception) {
            onError(e)
        }
    }
}
