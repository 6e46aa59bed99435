/*
 * Rewrites outgoing OkHttp request URLs to the base URL TopGoHost currently expects, and does so
 * only while a backup host is configured. It works out which known host the request starts with,
 * and if that host differs from the expected base URL it swaps it in before passing the request
 * down the chain. Requests to the disaster check endpoint, and requests to any host it does not
 * recognise, go through unchanged.
 */
package unnamed

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class DisasterToleranceInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 原始请求
        var request = chain.request()
        // 备用域名为空时不做处理
        if (!TopGoHost.getBackupHost().isNullOrEmpty()) {
            // Disaster/check不需要做切换，需要原样处理返回
            val url = request.url.toString()
            if (!url.contains("/api/disaster/check")) {
                val domainDisaster = TopGoHost.getExpectBaseUrl()
                var desDomain: String? = domainDisaster
                // 请求未使用期望域名时，找出请求实际使用的域名
                if (!url.startsWith(domainDisaster)) {
                    // Only the host not currently in use is looked for: the main host while
                    // isUsingBackupHost is true, the backup host otherwise. A URL on any other
                    // host gives "" and is left untouched.
                    desDomain = if (TopGoHost.isUsingBackupHost()) {
                        if (url.startsWith(TopGoHost.getMainHost())) TopGoHost.getMainHost() else ""
                    } else {
                        if (url.startsWith(TopGoHost.getBackupHost())) TopGoHost.getBackupHost() else ""
                    }
                    if (desDomain.isNullOrEmpty()) {
                        desDomain = null
                    }
                }
                // When the URL already starts with the expected base URL, desDomain equals it and
                // no rewrite happens.
                if (!desDomain.isNullOrEmpty()) {
                    val expectBaseUrl = TopGoHost.getExpectBaseUrl()
                    // 当前请求域名与期望域名不一致时，切换为期望域名
                    if (desDomain != expectBaseUrl) {
                        val builder = request.newBuilder()
                        val oldValue = request.url.toString()
                        // String.replace swaps every occurrence of the old host text, not just the
                        // prefix.
                        val newUrlValue = oldValue.replace(desDomain, expectBaseUrl)
                        CommonUtils.logInfo("DisasterToleranceInterceptor", "need switch domain, urlValue=$oldValue newUrlValue=$newUrlValue")
                        builder.url(newUrlValue)
                        request = builder.build()
                    }
                }
            }
        }
        return chain.proceed(request)
    }
}
