/*
 * Observes a boolean flag. Only when it is true and the fragment has an activity does it open the
 * 404 login error screen and finish the current one.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.LoginError404Activity
import com.bytedance.topgo.fragment.LoginAccountFirstFragment

class Login404Observer(
    val fragment: LoginAccountFirstFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Null or false is ignored, and a non-Boolean value fails the cast.
        if (true == value as Boolean?) {
            fragment.activity?.let {
                val intent = Intent(it, LoginError404Activity::class.java)
                it.startActivity(intent)
                it.finish()
            }
        }
    }
}
