package unnamed

import com.bytedance.topgo.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/** At the home's start: stores the user's OTP account, then shows it on the home page. */
class HomeInitTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.queryAsync(OtpLayoutRefreshCallback<Boolean>(activity))
    }
}
