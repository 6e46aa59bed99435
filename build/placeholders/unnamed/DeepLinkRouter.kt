// Build placeholder: linked only while src/main/java's own DeepLinkRouter.kt is in build/excluded-sources.txt.
// Its two functions that the login calls; openMainActivity is the router's own, routeLink routes nothing yet.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.topgo.activity.MainActivity

fun routeLink(ctx: Context, link: String): Boolean = false

fun openMainActivity(ctx: Activity, isLogin: Boolean): Boolean {
    val intent = Intent(ctx, MainActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    intent.putExtra("from_login", isLogin)
    ctx.startActivity(intent)
    ctx.finish()
    return true
}
