/*
 * Reacts to any login Throwable by calling openMainActivity on the activity with true.
 */
package unnamed

import com.bytedance.topgo.xiaomi.MiLoginActivity

class LoginErrorHandler(private val receiver: MiLoginActivity) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        openMainActivity(receiver, true)
    }
}
