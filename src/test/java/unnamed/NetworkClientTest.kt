package unnamed

import android.os.Looper
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import javax.net.ssl.SSLException

/** The app's Retrofit client against the stand-in server: trust, cookies, headers and error rules. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ServiceLocator.instance.create(ApiService::class.java)

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        activate(server.baseUrl, server.certPem)
    }

    @After
    fun tearDown() = server.stop()

    private fun activate(host: String, cert: String) {
        AppStore.getInstance().putString("activate_host", host)
        AppStore.getInstance().putString("self_signed_cert", cert)
    }

    private fun json(body: String) = RequestBody.create("application/json".toMediaTypeOrNull(), body)

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun onlyTheStoredSelfSignedCertificateIsTrusted() {
        assertEquals(0, api.getLoginSetting().blockingFirst().code)
        val other = StandInServer.start(0)
        // Only the device's own CAs: the start runner may have added the stand-in's as the central service's.
        val trust = listOf("", "Password", "Type").map { "javax.net.ssl.trustStore$it" }.associateWith { System.clearProperty(it) }
        try {
            activate(other.baseUrl, "")
            val failure = runCatching { api.getLoginSetting().blockingFirst() }.exceptionOrNull()
            assertTrue("$failure", failure?.cause is SSLException)
        } finally {
            trust.forEach { (key, value) -> value?.let { System.setProperty(key, it) } }
            other.stop()
        }
    }

    @Test
    fun sessionCookiesGoBackToTheirHostAndCsrfTokenIsEchoed() {
        val login = api.login(json("""{"account":"alice","password":"Alice#2024","platform":"android"}""")).blockingFirst()
        assertEquals(0, login.code)
        // A POST of the session is refused (10000403) unless the csrf-token cookie comes back as a header.
        val reset = api.resetPassword(json("""{"old_password":"wrong","new_password":"N3w#2024"}""")).blockingFirst()
        assertTrue("${reset.code}", reset.code != 10000403 && reset.code != 10000401)
        // The same server under another host name gets none of 127.0.0.1's cookies.
        activate(server.baseUrl.replace("127.0.0.1", "localhost"), server.certPem)
        assertEquals(10000401, api.getTenantConfig().blockingFirst().code)
    }

    @Test
    fun errorsShowAsTheServerSays() {
        // code != 0 with action logout: the view model asks the screen to log out.
        val apps = HomeAppsViewModel(app)
        apps.searchApp("mail")
        waitFor { apps.logout.value != null }
        assertEquals("Please sign in again", apps.logout.value)
        // An HTTP error shows as 21020000 + status (the route taken off the stand-in for this call).
        val route = server.authed.remove("POST /api/v1/mfa/verify")!!
        val push = MfaPushConfirmViewModel(app)
        push.verifyMfaPush("m1", "confirm", "push")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        server.authed["POST /api/v1/mfa/verify"] = route
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("21020404"))
    }
}
