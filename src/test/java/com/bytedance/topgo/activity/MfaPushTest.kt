/*
 * Tests sign-in approval pushes for the test user against the test server. answer() skips the
 * socket: it creates a push on the server, loads the list through MfaPushConfirmViewModel, opens
 * MfaPushConfirmActivity with the matching item, clicks a button and returns the answer the server
 * recorded. pushed() goes through the socket: it resets the default EventBus, marks the app logged
 * in and online, and opens home. It then waits for the socket to connect, pushes, and waits both
 * for MainActivity to start the confirm screen and for a new acknowledgement. Every test signs in
 * first through @Before.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import com.nova.novalink.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.newPush
import standin.pushMfa
import standin.revokePush
import standin.web
import unnamed.AppStore

/** A sign-in elsewhere asks alice to approve it: the push list gives it to MfaPushConfirmActivity, which approves or denies. */
@RunWith(RobolectricTestRunner::class)
class MfaPushTest {
    private val server get() = AppStart.server

    @Before
    fun signIn() {
        AppStart.signIn()
    }

    private fun answer(button: Int): String? {
        // newPush returns the id the server gives the push, which is used to find it in the list
        // and in the server's answers.
        val id = server.newPush("alice", "Laptop")
        // fetchMfaPushInfo loads asynchronously into the mfaPushInfo LiveData, so the next line
        // waits for a value.
        val list = MfaPushConfirmViewModel(RuntimeEnvironment.getApplication()).apply { fetchMfaPushInfo() }.mfaPushInfo
        AppStart.waitFor { list.value != null }
        // first() throws if the new push is missing from the fetched list.
        val intent = Intent(RuntimeEnvironment.getApplication(), MfaPushConfirmActivity::class.java).putExtra("push_info", list.value!!.first { it.messageId == id })
        val screen = Robolectric.buildActivity(MfaPushConfirmActivity::class.java, intent).setup().get()
        screen.findViewById<android.view.View>(button).performClick()
        AppStart.waitFor { server.web.pushes[id]!!["answer"] != null }
        // The answer is whatever string the server stored for the button, or null.
        return server.web.pushes[id]!!["answer"] as String?
    }

    /** Home is open on the socket (a signed-in app connects it); the push it gets opens MfaPushConfirmActivity. */
    private fun pushed(): Pair<String, MfaPushConfirmActivity> {
        // screens of earlier tests stay resumed and would take the push: this test's screens get a bus of their own
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // This flag is set here so that home treats the app as logged in.
        AppStore.getInstance().putBoolean("lgn", true)
        // the device is online (the socket connects only then)
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Gives the active network the INTERNET capability.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val main = AppStart.openHome().first
        AppStart.waitFor { server.ws.connected("alice") }
        // The acknowledgement count is taken before the push, so only a new acknowledgement
        // satisfies the wait below.
        val acks = server.ws.acks.size
        val id = server.pushMfa("alice", "Laptop")
        var intent: Intent? = null
        // Each poll consumes one started intent and keeps it, so the wait ends only on the intent
        // whose push_info has this push's id.
        AppStart.waitFor { shadowOf(main).nextStartedActivity?.also { intent = it }?.getParcelableExtra<MfaPushInfoBean>("push_info")?.messageId == id }
        // The push is also acknowledged over the socket before the screen is built.
        AppStart.waitFor { server.ws.acks.size > acks }
        return id to Robolectric.buildActivity(MfaPushConfirmActivity::class.java, intent).setup().get()
    }

    @Test
    fun pushOverSocketIsApproved() {
        val (id, screen) = pushed()
        screen.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        AppStart.waitFor { server.web.pushes[id]!!["answer"] != null }
        assertEquals("confirm", server.web.pushes[id]!!["answer"])
    }

    @Test
    fun revokeClosesTheScreen() {
        val (id, screen) = pushed()
        // The revoke from the server reaches the open screen, which finishes itself.
        server.revokePush(id)
        AppStart.waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun deny() = assertEquals("cancel", answer(R.id.btn_cancel))
}
