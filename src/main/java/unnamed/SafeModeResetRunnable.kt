/*
 * Resets safe mode, but only in the main process. It cancels the monitor, clears the active flag
 * and wipes the stored safe-mode preferences. In other processes it does nothing.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication

class SafeModeResetRunnable(val owner: SafeModeManager) : Runnable {
    override fun run() {
        if (TopGoApplication.getInstance().isMainProcess) {
            SafeModeStatus.monitor.cancel()
            SafeModeStatus.active = false
            SafeModePreferences.Companion.get().preferences.edit().clear().apply()
        }
    }
}
