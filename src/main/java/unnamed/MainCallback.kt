package unnamed

import com.bytedance.topgo.activity.MainActivity

class MainCallback<T>(val activity: MainActivity) : ResultCallback {
    /**
     * Always only refreshes the home fragment's OTP layout, skipped when none exists.
     */
    override fun onCallback(o: Any?) {
        val b1 = o as Boolean?
        val act = activity
        val companion = MainActivity.SaveOtp
        (act.getHomeFragment() ?: return).refreshOtpLayout()
    }
}
