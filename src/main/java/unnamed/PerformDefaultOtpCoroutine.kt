package unnamed

import com.bytedance.topgo.activity.MainActivity

suspend fun MainActivity.performDefaultOtpCoroutine() {
    // Delete errors are logged and swallowed, so the caller carries on.
    try {
        AccountDbProvider.getInstance().deleteOtp(1)
    } catch (e: Exception) {
        CommonUtils.logError(this@performDefaultOtpCoroutine.logTag, "[-] failed to delete otp", e)
    }
}
