package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.LoginResult

/** The server's OTP answer: its otpauth url is kept as "otp", stored as an account and shown on the home page. */
class OtpInfoHandler(private val activity: MainActivity) : (LoginResult) -> Unit {
    override fun invoke(result: LoginResult) {
        val url = result.url
        if (url.isNullOrEmpty()) return
        AppStore.getInstance().putString("otp", url)
        MainActivity.queryAsync(OtpLayoutRefreshCallback<Boolean>(activity))
    }
}
