/*
 * Copies an HTTP GET response body into a file on one background thread and reports each stage to
 * a DownloadListener. download only queues the task. The task builds a new OkHttp client per call;
 * when the stored self_signed_cert string is non-empty, it gives the client a socket factory and
 * trust manager made from that string. It then runs the call synchronously and streams the body
 * out in 8 KB chunks. Any exception, a null url included, is logged and ends in onError(-1, e).
 */
package unnamed

import android.content.Context
import com.bytedance.topgo.utils.http.HttpsClientUtil
import java.io.File
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a url to a file on a background thread, trusting the activated server's self-signed
 * certificate as the API client does.
 */
object FileDownloader {
    /**
     * A single thread runs queued downloads one at a time in call order, and every listener
     * callback arrives on it.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun download(context: Context, url: String?, path: String, listener: DownloadListener) {
        executor.execute {
            try {
                listener.onStart()
                val builder = OkHttpClient.Builder()
                val cert = AppStore.getInstance().getString("self_signed_cert", "")
                if (!cert.isNullOrEmpty()) {
                    val trustManager = HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(cert))
                    builder.sslSocketFactory(HttpsClientUtil.createSSLSocketFactory(trustManager), trustManager)
                }
                builder.build().newCall(Request.Builder().url(url!!).build()).execute().use { response ->
                    val body = response.body
                    // A non-2xx status or an absent body reports the code and message text and
                    // skips onDownloaded; use still closes the response.
                    if (!response.isSuccessful || body == null) {
                        listener.onError(response.code, response.message)
                        return@execute
                    }
                    val total = body.contentLength()
                    val file = File(path)
                    file.parentFile?.mkdirs()
                    var done = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // Skipped when the length is unknown (-1) or zero; for example,
                                // 50000 of 200000 bytes reports 25.
                                if (total > 0) listener.onProgress((done * 100 / total).toInt())
                            }
                        }
                    }
                    listener.onDownloaded(path)
                }
            } catch (e: Exception) {
                CommonUtils.logError("FileDownloader", "download $url", e)
                listener.onError(-1, e)
            }
        }
    }
}
