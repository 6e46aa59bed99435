/*
 * Singleton holder of the application's safe_mode SharedPreferences, created on the first get().
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.topgo.TopGoApplication

/** Safe mode's own preferences ("safe_mode"). */
class SafeModePreferences private constructor() {
    val preferences: SharedPreferences =
        TopGoApplication.getInstance().getSharedPreferences("safe_mode", Context.MODE_PRIVATE)

    companion object {
        // The default lazy mode is synchronized, so callers that race on the first get() share one
        // instance.
        private val instance by lazy { SafeModePreferences() }

        fun get(): SafeModePreferences = instance
    }
}
