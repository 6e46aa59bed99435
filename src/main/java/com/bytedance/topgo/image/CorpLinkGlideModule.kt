/*
 * Configures Glide for the whole app. It sizes the memory cache to two screens of pixels, keeps a
 * 100 MB disk cache named "image" in internal cache, and decodes bitmaps and GIFs as RGB_565 by
 * default. Disk-cache and source work each run on a two-thread pool; an OutOfMemoryError there
 * posts a memory clear to the main thread. When a self-signed certificate is stored, network image
 * loads go through an OkHttp client that trusts it. Manifest module scanning is off.
 */
package com.bytedance.topgo.image

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.util.Preconditions
import com.bytedance.topgo.utils.http.HttpsClientUtil

import java.io.InputStream
import java.util.Objects

import okhttp3.OkHttpClient

import unnamed.AppStore

class CorpLinkGlideModule: AppGlideModule() {

    /**
     * Lets a Glide worker thread hand the memory clear to the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
        val calculator = MemorySizeCalculator.Builder(context).apply {
            Preconditions.checkArgument(true, "Memory cache screens must be greater than or equal to 0")
            // A factor of 2 means about two full screens of ARGB pixels: on 1080×1920 that is
            // 1080*1920*4*2 ≈ 16.6 MB, before the calculator applies its own limit based on device
            // memory.
            setMemoryCacheScreens(2f)
        }.build()
        val memoryCacheSizeBytes = calculator.memoryCacheSize
        builder.setMemoryCache(LruResourceCache(memoryCacheSizeBytes.toLong()))
        // 100L * 1024 * 1024 = 104,857,600 bytes, computed as Long.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "image", 100L * 1024 * 1024))
        // RGB_565 takes 2 bytes per pixel instead of 4, which halves bitmap memory; as a
        // preference, Glide can still use ARGB_8888 for images with transparency.
        val format = DecodeFormat.PREFER_RGB_565
        Objects.requireNonNull(format, "Argument must not be null")
        val decodeOptions = RequestOptions()
            .set(Downsampler.DECODE_FORMAT, format)
            .set(GifOptions.DECODE_FORMAT, format)
        builder.setDefaultRequestOptions(decodeOptions)

        // On OOM in a Glide worker thread, release Glide's memory on the main thread
        val uncaughtThrowableStrategy: GlideExecutor.UncaughtThrowableStrategy = object : GlideExecutor.UncaughtThrowableStrategy {
            override fun handle(t: Throwable?) {
                // Only OutOfMemoryError is handled here; other throwables are dropped silently.
                if (t is OutOfMemoryError) {
                    mainHandler.post {
                        // Glide requires clearMemory to run on the main thread, so the call is
                        // posted instead of run on the failing worker.
                        Glide.get(context).clearMemory()
                    }
                }
            }
        }

        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(2, "diskcache", uncaughtThrowableStrategy))
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(2, "Resize", uncaughtThrowableStrategy))
     }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder = OkHttpClient.Builder()
        val sslCert = AppStore.getInstance().getString("self_signed_cert", "")
        // If no certificate is stored, Glide keeps its default URL loader and the OkHttp builder
        // is discarded.
        if (!TextUtils.isEmpty(sslCert)) {
            val certs = HttpsClientUtil.getCertFromString(sslCert)
            val trustManager = HttpsClientUtil.createCustomTrustManager(certs)
            val socketFactory = HttpsClientUtil.createSSLSocketFactory(trustManager)
            builder.sslSocketFactory(socketFactory, trustManager)
            // replace removes every registered GlideUrl-to-InputStream loader, so all network
            // image loads use this certificate-aware client.
            registry.replace(GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(builder.build()));
        }
    }

    override fun isManifestParsingEnabled(): Boolean {
        // Returning false skips scanning for manifest-declared Glide modules, so only this
        // module's settings apply.
        return false
    }
}
