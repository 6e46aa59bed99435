package unnamed

import com.bytedance.topgo.xiaomi.MiLoginActivity

/** The CAS login's OTP has been stored: the main screen opens. */
class MiLoginSuccessCallback(private val activity: MiLoginActivity) : ValueCallback<Boolean> {
    override fun onCallback(param: Boolean) {
        openMainActivity(activity, true)
    }
}
