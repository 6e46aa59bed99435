package unnamed

import android.content.pm.PackageManager
import com.bytedance.topgo.TopGoApplication

/**
 * The central activation service. Its address is a setting: the system property activation_url,
 * else the manifest's <meta-data android:name="activation_url">.
 */
class ActivateRepository private constructor() {
    val service: ActivateApi = ServiceLocator.retrofit(activationUrl()).create(ActivateApi::class.java)

    companion object {
        private val shared by lazy { ActivateRepository() }

        @JvmStatic
        fun getInstance(): ActivateRepository = shared

        private fun activationUrl(): String {
            System.getProperty("activation_url")?.let { return it }
            val app = TopGoApplication.getInstance()
            return app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData.getString("activation_url", "")
        }
    }
}
