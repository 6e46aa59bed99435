/*
 * When the splash animation ends, including after a cancel, routes the activity by login state.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bytedance.topgo.activity.SplashActivity

class SplashAnimatorEndListener(val activity: SplashActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        SplashActivity.navigateByLoginState(activity)
    }
}
