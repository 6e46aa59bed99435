package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.utils.http.HttpsClientUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit services of the activated server (DeviceUtils.baseUrl). The client carries the
 * app's headers, cookies and domain switch, and trusts the system's CAs plus the server's
 * self-signed certificate stored at activation (self_signed_cert). It is made again when the
 * activation changes.
 */
class ServiceLocator private constructor() {
    private var baseUrl = ""
    private var retrofit: Retrofit? = null

    @Synchronized
    fun <T> create(service: Class<T>): T {
        val url = DeviceUtils.baseUrl()
        if (retrofit == null || url != baseUrl) {
            baseUrl = url
            retrofit = retrofit(url)
        }
        return retrofit!!.create(service)
    }

    companion object {
        @JvmStatic
        val instance: ServiceLocator by lazy { ServiceLocator() }

        fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl.trimEnd('/') + "/")
            .client(client())
            .addConverterFactory(GsonConverterFactory.create(TopGoApplication.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        private fun client(): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(HttpClientConfig.cookieJar)
                .addInterceptor(DisasterToleranceInterceptor())
            HttpClientConfig.interceptors.forEach { builder.addInterceptor(it) }
            // The system's CAs, plus the activated server's certificate when there is one.
            val pem = AppStore.getInstance().getString("self_signed_cert", "")
            val trust = if (pem.isNullOrEmpty()) HttpsClientUtil.createStandardTrustManager()
                else HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(pem))
            return builder.sslSocketFactory(HttpsClientUtil.createSSLSocketFactory(trust), trust).build()
        }
    }
}
