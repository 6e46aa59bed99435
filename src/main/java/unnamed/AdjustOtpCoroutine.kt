/*
 * Runs on the IO dispatcher and compares the custom OTP count kept in MMKV preferences (0 if
 * absent) with the account count in the database. When the database holds fewer, it saves the
 * stored OTP URLs again through homeViewModel. Afterwards it refreshes the home fragment's OTP
 * layout on the main dispatcher, and skips that when no home fragment is returned.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.performAdjustOtp() {
    withContext(Dispatchers.IO) {
        val accountDb = AccountDbProvider.getAccountDb()
        val currentName = accountDb.getAccountName(1)
        // A missing own account starts an async query whose result is ignored; the rest still runs.
        if (TextUtils.isEmpty(currentName)) {
            MainActivity.queryAsync(NoopBooleanCallback)
        }
        val config = otpPreferencesLazy.value
        val count = config.mmkv.decodeInt(config.countKey, 0)
        val countFromDb = accountDb.getAccountCount()

        CommonUtils.log(TAG, "performAdjustOtp customOtpCount = $count countFromDb = $countFromDb")

        // For example, a stored count of 3 with 2 database accounts saves each URL from getOtpUrls
        // again, using its list index as the position; an equal or larger database count saves
        // nothing.
        if (countFromDb < count) {
            val otpUrlList = otpPreferencesLazy.value.getOtpUrls()
            for (i in 0 until otpUrlList.size) {
                homeViewModel.saveCustomOtpUrl(
                    otpUrlList[i],
                    i
                )
            }
        }
    }

    withContext(Dispatchers.Main) {
        getHomeFragment()?.refreshOtpLayout()
    }
}
