/*
 * Casts the value to Boolean, so any other type throws. Only true is stored in preferences, and
 * the value is logged either way.
 */
package unnamed

import com.bytedance.topgo.activity.CastSourceActivity

/**
 * 保存通知权限“不再询问”的选择
 */
class NeverAskCallback<T>(val activity: CastSourceActivity) : ValueCallback<T> {
    override fun onCallback(value: T) {
        val b = value as Boolean
        if (b) {
            activity.preferenceStore.preferences.putBoolean("notification_permission_never_ask", b)
        }
        CommonUtils.log(activity.tag, "notification permission never ask = $b")
    }
}
