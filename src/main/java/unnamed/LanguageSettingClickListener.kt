/*
 * Click handler for the settings screen that opens the system locale settings; any exception from
 * starting the activity, such as no activity to handle it, is logged rather than crashing.
 */
package unnamed

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.bytedance.topgo.fragment.SettingFragment

class LanguageSettingClickListener(@JvmField val fragment: SettingFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            fragment.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
        } catch (e: Exception) {
            CommonUtils.logError("SettingFragment", "[-] failed to jump to setting language page", e)
        }
    }
}
