package unnamed

import com.bytedance.topgo.TopGoApplication
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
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
            val trust = trustManager(AppStore.getInstance().getString("self_signed_cert", ""))
            val context = SSLContext.getInstance("TLS")
            context.init(null, arrayOf(trust), null)
            return builder.sslSocketFactory(context.socketFactory, trust).build()
        }

        /** The system's CAs, plus the given PEM certificate when there is one. */
        private fun trustManager(pem: String?): X509TrustManager {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            if (pem.isNullOrEmpty()) {
                factory.init(null as KeyStore?)
            } else {
                factory.init(null as KeyStore?)
                val system = factory.trustManagers[0] as X509TrustManager
                val store = KeyStore.getInstance(KeyStore.getDefaultType())
                store.load(null, null)
                system.acceptedIssuers.forEachIndexed { i, ca -> store.setCertificateEntry("ca$i", ca) }
                val cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(ByteArrayInputStream(pem.toByteArray())) as X509Certificate
                store.setCertificateEntry("self_signed_cert", cert)
                factory.init(store)
            }
            return factory.trustManagers[0] as X509TrustManager
        }
    }
}
