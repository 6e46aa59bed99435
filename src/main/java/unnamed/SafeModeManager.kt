/*
 * Decides whether to switch to safe mode. The check runs only for the main process while it is in
 * the foreground, and it looks for a flag file under the app's files directory. If the file
 * exists, it is deleted, SafeModeActivity is started in a new task and this process is killed.
 * checkedInBackground records whether the last check stopped because the app was in the
 * background.
 */
package unnamed

import android.content.Intent
import android.os.Process
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.safemode.SafeModeActivity
import java.io.File

object SafeModeManager {
    // 最近一次检查时主进程是否不在前台
    @Volatile
    var checkedInBackground = false

    fun tryLaunchSafeMode(): Boolean {
        var isLastCheckInBackground = false

        // Reset first, so a return from a non-main process leaves this false rather than the
        // previous check's value.
        checkedInBackground = false
        val context = TopGoApplication.getInstance().applicationContext
        if (!TopGoApplication.getInstance().isMainProcess) {
            CommonUtils.log("SafeModeManager", "不是主进程，不尝试启动安全模式")
            return false
        }
        if (!TopGoApplication.getInstance().isForeground()) {
            CommonUtils.log("SafeModeManager", "不在前台的主进程，不尝试启动安全模式")
            isLastCheckInBackground = true
        }
        checkedInBackground = isLastCheckInBackground // 不在前台时不进入安全模式
        if (checkedInBackground) {
            CommonUtils.log("SafeModeManager", "isLastCheckInBackground = " + isLastCheckInBackground + " 判断后不用安全模式")
            return false
        }
        val safeModeFlagFilePath = context.filesDir.absolutePath + "/safe_mode/launch_safe_mode.txt"
        val safeModeFlagFile = File(safeModeFlagFilePath)
        var shouldLaunchSafeMode = false
        if (safeModeFlagFile.exists()) {
            // The flag file is deleted before launching, so each flag file triggers at most one
            // safe-mode launch.
            safeModeFlagFile.delete()
            shouldLaunchSafeMode = true
        }
        if (shouldLaunchSafeMode) {
            CommonUtils.log("SafeModeManager", "尝试启动安全模式")
            val safeModeIntent = Intent(TopGoApplication.getInstance().applicationContext, SafeModeActivity::class.java)
            // A new Intent has no flags, so NEW_TASK is always added here. Starting an activity
            // from the application context needs that flag.
            if ((safeModeIntent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                safeModeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            CommonUtils.log("SafeModeManager",
                TextHelper.newBuilderFromString("开始启动安全模式").append(Process.myPid()).toString()
            )
            context.startActivity(safeModeIntent)
            Process.killProcess(Process.myPid())
            return true
        }
        CommonUtils.log("SafeModeManager", "isLastCheckInBackground = " + isLastCheckInBackground + " 判断后不用安全模式")

        return false
    }
}
