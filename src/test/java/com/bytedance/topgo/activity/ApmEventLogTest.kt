package com.bytedance.topgo.activity

import android.content.Intent
import com.bytedance.topgo.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ApmAvailability
import unnamed.EventCacheStore
import java.io.File
import java.nio.file.Files

/** When the server's APM config asks for it, the app writes its events to the event log and uploads it. */
@RunWith(RobolectricTestRunner::class)
class ApmEventLogTest {
    @After
    fun off() {
        AppStart.server.about.apmEnabled = false
    }

    @Test
    fun eventsAreWrittenThenUploaded() {
        AppStart.signIn()
        AppStart.server.about.apmEnabled = true
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
        AppStart.waitFor { ApmAvailability.enabled }

        EventCacheStore.pendingEvents.put("""{"event":"vpn_connect","success":true}""")
        // written to the log (or already sent up by the check that the config started, when that ran after the write)
        AppStart.waitFor { File(EventCacheStore.logDir, "logs").length() > 0 || AppStart.server.about.events.any { it.contains("vpn_connect") } }
        // the next event finds the log due (its interval has passed): the log goes up, the event starts a new one
        EventCacheStore.pendingEvents.put("""{"event":"vpn_disconnect","success":true}""")
        AppStart.waitFor { AppStart.server.about.events.any { it.contains("vpn_connect") } }
        // the uploaded file is deleted and nothing holds it open any more
        AppStart.waitFor { EventCacheStore.logDir.listFiles().orEmpty().none { it.name.endsWith(".uping") } }
        val open = File("/proc/self/fd").listFiles().orEmpty().mapNotNull { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrNull() }
        assertEquals(emptyList<String>(), open.filter { it.contains(".uping") })
    }
}
