/*
 * When a MiTgcBean update carries a nonce, builds a cookie named "nonce" with that value and a
 * fixed expiry, and stores it in AppStore under the key "nonce".
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Nonce 观察者
 */
class NonceCookieObserver(val activity: MainActivity) : Observer<MiTgcBean> {
    /**
     * Without a nonce, no cookie is saved.
     */
    override fun onChanged(result: MiTgcBean) {
        val nonce = result.nonce
        if (nonce != null) {
            val cookieItem = Cookie.Builder()
                .domain("".toHttpUrl().host)
                .name("nonce")
                .value(nonce)
                .expiresAt(253402300799999L).build()
            // Only the activity tag is logged, not the nonce value.
            CommonUtils.logDebug(activity.TAG)
            AppStore.getInstance().putCookie("nonce", cookieItem, true)
        }

    }
}
