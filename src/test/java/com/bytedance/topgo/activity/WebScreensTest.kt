package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.xiaomi.MiLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppStore
import unnamed.routeLink

/** A link opened from outside goes through SchemeRouterActivity to its screen; the web screen loads its page. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    private val server get() = AppStart.server

    @Before
    fun activate() {
        AppStore.getInstance().putString("activate_host", server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", server.certPem)
    }

    private fun route(link: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), SchemeRouterActivity::class.java)
        val router = Robolectric.buildActivity(SchemeRouterActivity::class.java, intent).setup().get()
        assertTrue(router.isFinishing)
        return shadowOf(router).nextStartedActivity
    }

    @Test
    fun corplinkOpensItsScreen() {
        assertEquals(CastSourceActivity::class.java.name, route("corplink://cast_screen").component!!.className)
    }

    /** An app link with no screen of its own, opened from outside an activity: the main screen, in a task of its own. */
    @Test
    fun unknownLinkFromOutsideAnActivityOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(routeLink(app, "corplink://about"))
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    /** The company's sign-in page keeps the page's cookies for the API session once it has loaded, one without a value too. */
    @Test
    fun signInPageKeepsItsCookies() {
        val login = Robolectric.buildActivity(MiLoginActivity::class.java).setup().get()
        val url = server.baseUrl + "/multiple-pages/xiaomi-loading.html"
        CookieManager.getInstance().setCookie(url, "session_id=s1")
        CookieManager.getInstance().setCookie(url, "remember_me")
        shadowOf(login.webView).webViewClient.onPageFinished(login.webView, url)
        assertEquals("s1", AppStore.getInstance().cookies["session_id"]!!.value)
        assertEquals("", AppStore.getInstance().cookies["remember_me"]!!.value)
    }

    @Test
    fun helpLinkLoadsThePage() {
        val next = route("corplink://help")
        val web = AppStart.open(next).activity as CommonWebviewActivity
        assertEquals(server.baseUrl + "/h5/help/", shadowOf(web.webView).lastLoadedUrl)
    }
}
