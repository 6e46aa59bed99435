package com.bytedance.topgo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.topgo.utils.http.HttpsClientUtil
import okhttp3.internal.platform.Platform
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import com.bytedance.topgo.fragment.HomeFragment
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import unnamed.ApiService
import unnamed.AppStore
import unnamed.ServiceLocator

/**
 * Starts the app in Robolectric as Android does (the manifest's MAIN/LAUNCHER intent) and follows each
 * activity that starts the next: prints each screen's class and visible text and saves a PNG of it
 * under target/screens/. Tests start from here; `mvn test -Dtest=AppStartTest` runs it alone.
 */
object AppStart {

    /** The stand-in server, once for the JVM; the app's activation service points at it. */
    /**
     * The VPN client hands OkHttp only an SSLSocketFactory; on Android OkHttp reads the trust manager out of it
     * (through its delegate), which a JVM's platform can't. This platform gives the one that factory was made with.
     */
    class TrustPlatform : Platform() {
        override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
            val cert = AppStore.getInstance().getString("self_signed_cert", "")
            return if (cert.isEmpty()) HttpsClientUtil.createStandardTrustManager()
            else HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(cert))
        }
    }

    val server: StandInServer by lazy {
        Platform.resetForTests(TrustPlatform())
        StandInServer.start(0).also { System.setProperty("activation_url", it.baseUrl + "/") }
    }

    private val trustProperties = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")

    /**
     * While on, the host trusts the stand-in's certificate as a device trusts the central service's;
     * tests turn it off when they end, so other tests meet an untrusted server.
     */
    fun trustServer(on: Boolean) {
        if (!on) return trustProperties.forEach { System.clearProperty(it) }
        val trust = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        trust.setCertificateEntry("standin", CertificateFactory.getInstance("X.509").generateCertificate(server.certPem.byteInputStream()))
        val file = File("target/standin-trust.p12")
        file.outputStream().use { trust.store(it, "standin".toCharArray()) }
        trustProperties.zip(listOf(file.absolutePath, "standin", "PKCS12")).forEach { (k, v) -> System.setProperty(k, v) }
    }

    /** Runs the main looper until [done] holds (the app's requests answer on other threads). */
    /** Activated against the stand-in and signed in through the app's login call. */
    fun signIn(account: String = "alice", password: String = "Alice#2024") {
        AppStore.getInstance().putString("activate_host", server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", server.certPem)
        AppStore.getInstance().putString("activate_code", "standin")
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), """{"account":"$account","password":"$password","platform":"android"}""")
        check(ServiceLocator.instance.create(ApiService::class.java).login(body).blockingFirst().code == 0)
    }

    /** Signed in, MainActivity as login opens it, once its home page is shown. */
    fun openHome(account: String = "alice", password: String = "Alice#2024"): Pair<MainActivity, HomeFragment> {
        // Earlier tests' screens stay alive: their home pages stop listening, so the app's events (a scanned OTP) reach this one.
        val bus = org.greenrobot.eventbus.EventBus.getDefault()
        (org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
            .keys.filterIsInstance<HomeFragment>().forEach { bus.unregister(it) }
        signIn(account, password)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("from_login", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var home: HomeFragment? = null
        waitFor { main.getHomeFragment()?.also { home = it }?.view != null }
        return main to home!!
    }

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    class Screen(val activity: Activity, val texts: List<String>)

    /** Launches [intent] (the launcher intent when null) and follows at most [steps] started activities. */
    fun run(intent: Intent? = null, steps: Int = 6, action: (Screen) -> Unit = {}): List<Screen> {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screens = mutableListOf<Screen>()
        while (next != null && screens.size < steps) {
            val screen = open(next)
            screens += screen
            action(screen)
            next = shadowOf(screen.activity).nextStartedActivity
        }
        return screens
    }

    /** Creates, starts and resumes the activity that [intent] names, then prints and saves it. */
    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Screen {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val texts = mutableListOf<String>().also { collect(root, it) }
        println("[screen] ${cls.simpleName}: ${texts.joinToString(" | ")}")
        save(root, cls.simpleName)
        return Screen(activity, texts)
    }

    /** The texts drawn under [view] (visible TextViews, in drawing order). */
    fun texts(view: View): List<String> = mutableListOf<String>().also { collect(view, it) }

    /** The row of [list] that draws [text], scrolled to as a user would (the newest rows are at the end). */
    fun rowWith(list: androidx.recyclerview.widget.RecyclerView, text: String): View {
        var row: View? = null
        waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
            row != null
        }
        return row!!
    }

    /** The scanner as [intent] opens it, given a PNG of [text]'s QR code picked from the album. */
    fun scanFromAlbum(intent: Intent, text: String): ScannerNativeActivity {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File.createTempFile("album", ".png").also { ImageIO.write(image, "png", it) }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_SILENT
        val scanner = Robolectric.buildActivity(ScannerNativeActivity::class.java, intent).setup().get()
        scanner.findViewById<View>(com.nova.novalink.R.id.iv_album).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return scanner
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun save(root: View, name: String) {
        if (root.width <= 0 || root.height <= 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
