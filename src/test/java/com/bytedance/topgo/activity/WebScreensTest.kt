package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.activity.common.CommonWebviewActivity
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

    @Test
    fun helpLinkLoadsThePage() {
        val next = route("corplink://help")
        val web = AppStart.open(next).activity as CommonWebviewActivity
        assertEquals(server.baseUrl + "/h5/help/", shadowOf(web.webView).lastLoadedUrl)
    }
}
