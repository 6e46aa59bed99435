/*
 * Requests the login settings, then posts a fresh copy of itself on the activity's handler to run
 * again three seconds later.
 */
package unnamed

import com.bytedance.topgo.activity.LoginError404Activity

/**
 * 每隔3秒重新 获取 登录setting
 */
class ReloadLoginSettingTask(val activity: LoginError404Activity) : Runnable {
    override fun run() {
        activity.getLoginViewModel().getLoginSetting()
        activity.handler.postDelayed(ReloadLoginSettingTask(activity), 3000L)
    }

}
