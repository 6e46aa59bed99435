package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.topgo.TopGoApplication

/** The "upgrade" preferences: the last update info the server sent. */
class UpgradePreferences private constructor() {
    val prefs: SharedPreferences =
        TopGoApplication.getInstance().getSharedPreferences("upgrade", Context.MODE_PRIVATE)

    companion object {
        private val shared by lazy { UpgradePreferences() }

        @JvmStatic
        fun getInstance(): UpgradePreferences = shared
    }
}
