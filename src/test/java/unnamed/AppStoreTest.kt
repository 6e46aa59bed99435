/*
 * Checks that values written by one part of the app are read by another. A csrf-token cookie saved
 * through CookieJarImpl comes back as a header from HttpHeaderInterceptor. An SPA code stored by
 * SpaAuthStore is sent as knock-token. send puts the header interceptor before one that records
 * the request and answers 200 with an empty JSON body, so no network is used.
 */
package unnamed

import com.bytedance.topgo.utils.http.CookieJarImpl
import com.bytedance.topgo.utils.http.HttpHeaderInterceptor
import com.tencent.mmkv.MMKV
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStoreTest {
    private val url = "https://corp.test/api/info/me".toHttpUrl()
    private var sent: Request? = null

    /** The app's header interceptor in front of a stand-in that answers without a network. */
    private fun send(): Request {
        val client = OkHttpClient.Builder()
            .addInterceptor(HttpHeaderInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }.build()
        // close releases the response; the request is read back from sent.
        client.newCall(Request.Builder().url(url).build()).execute().close()
        return sent!!
    }

    @Test
    fun csrfCookieSavedByCookieJarIsSentAsHeaderUntilLogoutClearsIt() {
        // The activation host is corp.test, so a cookie for that host is the one sent as the
        // header.
        AppStore.getInstance().putString("activate_host", "corp.test")
        val csrf = Cookie.Builder().domain("corp.test").name("csrf-token").value("t0k").build()
        CookieJarImpl(true, false).saveFromResponse(url, listOf(csrf))
        // another host's cookie of the same name leaves the server's in place
        val node = "https://node.test/vpn/conn".toHttpUrl()
        CookieJarImpl(true, false).saveFromResponse(node, listOf(Cookie.Builder().domain("node.test").name("csrf-token").value("n0de").build()))

        assertEquals("t0k", send().header("csrf-token"))
        assertEquals(listOf("t0k"), CookieJarImpl(true, false).loadForRequest(url).filter { it.name == "csrf-token" }.map { it.value })

        // Clearing AppStore drops the header, yet getServerHost still returns corp.test.
        AppStore.getInstance().clear()
        assertNull(send().header("csrf-token"))
        assertEquals("corp.test", DeviceUtils.getServerHost())
    }

    @Test
    fun spaCodeWrittenByStoreIsReadByLoginAndSentAsKnockToken() {
        SpaAuthStore().setAuthCode("knock-1")

        // The code is stored in the spa MMKV instance under key_spa_auth_code, where the header
        // interceptor finds it.
        assertEquals("knock-1", MMKV.mmkvWithID("spa").decodeString("key_spa_auth_code", ""))
        assertEquals("knock-1", send().header("knock-token"))
    }
}
