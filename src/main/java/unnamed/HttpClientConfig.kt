/*
 * Network configuration that supplies a cookie jar and a pair of interceptors for the HTTP client.
 */
package unnamed

import com.bytedance.topgo.utils.http.CookieJarImpl
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientConfig : BaseNetworkConfig() {
    /**
     * Each read of this property constructs a new CookieJarImpl.
     */
    override val cookieJar: CookieJar
        get() = CookieJarImpl(true, false)

    override val interceptors: List<Interceptor>
        get() {
            // A fresh list is built on each read. The header interceptor comes first and the
            // logging interceptor second, and the logging one records request and response lines
            // at BASIC level.
            val list = ArrayList<Interceptor>()
            list.add(HttpHeaderInterceptor())
            list.add(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            return list
        }

    override val tag: String
        get() = ""

    override val suffix: String
        get() = ""
}
