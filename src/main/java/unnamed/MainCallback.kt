package unnamed

import com.bytedance.topgo.activity.MainActivity

class MainCallback<T>(val activity: MainActivity) : ResultCallback<Boolean> {
    /**
     * Always only refreshes the home fragment's OTP layout, skipped when none exists.
     */
    override fun onResult(o: Boolean) {
        val b1 = o as Boolean?
        val act = activity
        val companion = MainActivity.SaveOtp
        (act.getHomeFragment() ?: return).refreshOtpLayout()
    }
}
