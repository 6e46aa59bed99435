/*
 * Observer that, on each MiTgcBean, marks the activity's cookies as synced and stores the bean's
 * nonce, if present, in AppStore as a cookie for the URL host. It then rebuilds the WebView cookie
 * store from the bean's TGC2, nonce and DT2 values and loads the activity's URL. Those three
 * cookies come from MiWebViewActivity.buildCookie, and any that comes back null is skipped.
 */
package unnamed

import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import androidx.lifecycle.Observer
import com.bytedance.topgo.xiaomi.MiWebViewActivity
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import okhttp3.Cookie
import okhttp3.HttpUrl

class CookieSyncObserver(
    @JvmField val activity: MiWebViewActivity,
    @JvmField val url: HttpUrl,
    @JvmField val webView: WebView?
) : Observer<MiTgcBean> {
    override fun onChanged(bean: MiTgcBean) {
        activity.cookieSynced = true
        bean.nonce?.let {
            val cookie = Cookie.Builder()
                .domain(url.host)
                .name("nonce")
                .value(it)
                .expiresAt(253402300799999)
                .build()
            AppStore.getInstance().putCookie("nonce", cookie, true)
        }
        val tgc = MiWebViewActivity.buildCookie(activity, bean.subTgc, url.host, "TGC2")
        val miNonce = MiWebViewActivity.buildCookie(activity, bean.subNonce, url.host, "nonce")
        val miDT2 = MiWebViewActivity.buildCookie(activity, bean.subDevice, url.host, "DT2")

        CookieSyncManager.createInstance(activity)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(activity.webView, true)
        // Existing WebView cookies are removed first, and then each built cookie is set as a plain
        // name=value pair on its own domain.
        cookieManager.removeAllCookies(null)

        tgc?.also {
            cookieManager.setCookie(it.domain, "${it.name}=${it.value}")
        }
        miNonce?.also {
            cookieManager.setCookie(it.domain, "${it.name}=${it.value}")
        }
        miDT2?.also {
            cookieManager.setCookie(it.domain, "${it.name}=${it.value}")
        }
        CookieSyncManager.getInstance().sync()

        // This runs after the sync; with a null webView nothing is loaded, but the cookies are
        // still written.
        webView?.loadUrl(activity.url.toString())
    }
}
