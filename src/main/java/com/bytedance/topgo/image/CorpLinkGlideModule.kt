package com.bytedance.topgo.image

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bytedance.topgo.utils.http.HttpsClientUtil

import java.io.InputStream
import java.util.Objects

import okhttp3.OkHttpClient

import unnamed.AppStore
import unnamed.DeviceUtils
import unnamed.fg
import unnamed.jd
import unnamed.l8
import unnamed.mb
import unnamed.nb
import unnamed.pb
import unnamed.qf
import unnamed.rb
import unnamed.re
import unnamed.u7
import unnamed.v7
import unnamed.w7
import unnamed.yb

class CorpLinkGlideModule: qf() {

    val mainHandler = Handler(Looper.getMainLooper())
    override fun a(context: Context, builder: v7) {
        builder.k = 6
        val calculator = pb(pb.a(context).apply {
            DeviceUtils.checkArgument(true, "Memory cache screens must be greater than or equal to 0")
            d = 2f
        })
        val memoryCacheSizeBytes = calculator.b
        builder.e = nb(memoryCacheSizeBytes.toLong())
        // Disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes, with "image" passed as the
        // name.
        builder.h = mb(context, "image", 100L * 1024 * 1024)
        val format = DecodeFormat.PREFER_RGB_565
        Objects.requireNonNull(format, "Argument must not be null")
        val decodeOptions = fg()
            .s(jd.f, format)
            .s(re.a, format)
        builder.l = w7(builder, decodeOptions)

        // On OOM in a Glide worker thread, release Glide's memory on the main thread
        val uncaughtThrowableStrategy: rb.b = object : rb.b {
            override fun a(t: Throwable?) {
                // Only OutOfMemoryError triggers the release; any other throwable reaching this
                // strategy is dropped without logging.
                if (t is OutOfMemoryError) {
                    mainHandler.post {
                        u7.c(context).b()
                    }
                }
            }
        }

        // Both executors share the same strategy, so an OOM in either one posts the same release.
        builder.g = rb.b(2, "diskcache", uncaughtThrowableStrategy)
        builder.f = rb.b(2, "Resize", uncaughtThrowableStrategy)
     }

    override fun b(context: Context, glide: u7, registry: Registry) {
        val builder = OkHttpClient.Builder()
        val sslCert = AppStore.getInstance().getString("self_signed_cert", "")
        // The OkHttp client is registered only when a self_signed_cert string is stored; with the
        // empty default, this method registers nothing.
        if (!TextUtils.isEmpty(sslCert)) {
            val certs = HttpsClientUtil.getCertFromString(sslCert)
            val trustManager = HttpsClientUtil.createCustomTrustManager(certs)
            val socketFactory = HttpsClientUtil.createSSLSocketFactory(trustManager)
            builder.sslSocketFactory(socketFactory)
            registry.i<yb, InputStream>(yb::class.java, InputStream::class.java,
                l8.a(builder.build()));
        }
    }

    override fun c(): Boolean {
        return false
    }
}
