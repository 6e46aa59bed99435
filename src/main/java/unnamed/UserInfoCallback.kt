package unnamed

import com.bytedance.topgo.xiaomi.MiLoginActivity

/** The CAS login's user info has been stored (true) or not. */
class UserInfoCallback(private val activity: MiLoginActivity) : ValueCallback<Boolean> {
    override fun onCallback(param: Boolean) {
        if (!param) CommonUtils.logError(activity.tag, "save user info failed")
    }
}
