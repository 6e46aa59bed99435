package unnamed

import okhttp3.CookieJar
import okhttp3.Interceptor

/** What a Retrofit client is made of: its cookie jar and interceptors. */
abstract class BaseNetworkConfig {
    abstract val cookieJar: CookieJar
    abstract val interceptors: List<Interceptor>
    abstract val tag: String
    abstract val suffix: String
}
