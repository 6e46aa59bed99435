/*
 * One-argument function that ignores the Throwable it receives and reports the failure through
 * SettingFragment.onRequestFailed.
 */
package unnamed

import com.bytedance.topgo.fragment.SettingFragment
import kotlin.jvm.internal.Lambda

class LogoutErrorHandler(private val fragment: SettingFragment) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        SettingFragment.onRequestFailed(fragment)
    }
}
