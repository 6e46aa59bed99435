/*
 * Error handler for logout that reports the failure through SettingFragment.onRequestFailed,
 * ignoring the throwable.
 */
package unnamed

import com.bytedance.topgo.fragment.SettingFragment

internal class LogoutErrorFunction(private val fragment: SettingFragment) : UnaryFunction<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        SettingFragment.onRequestFailed(fragment)
    }

}
