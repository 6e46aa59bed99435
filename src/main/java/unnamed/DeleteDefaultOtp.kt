/*
 * Calls deleteOtp(1) on the account database and logs any failure instead of throwing it.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity

suspend fun MainActivity.deleteDefaultOtp() {
    try {
        AccountDbProvider.getInstance().deleteOtp(1)
    } catch (e: Exception) {
        CommonUtils.logError(this@deleteDefaultOtp.logTag, "[-] failed to delete otp", e)
    }
}
