/*
 * Tests SafeModeActivity: a flagged launcher start opening it, its upgrade installing the right
 * package, log sharing, and data reset. @Before clears FileProvider's static root cache, because
 * every Robolectric test has new directories while that cache lasts for the whole JVM. @After
 * removes any release the test published on the server. Results are read from the intents the
 * screens start and from content read back through the ContentResolver.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.safemode.SafeModeActivity
import com.nova.novalink.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AboutState
import unnamed.AppStore
import unnamed.UpgradePreferences
import java.io.File
import java.util.zip.ZipInputStream

/** Safe mode: a flagged crash opens it; there the logs are sent, the app upgraded, or its data reset. */
@RunWith(RobolectricTestRunner::class)
class SafeModeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** FileProvider keeps each authority's roots for the JVM; every test has its own directories. */
    @Before
    fun forgetFileRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun unpublish() {
        // Stops later tests from seeing this test's release.
        AppStart.server.about.release = null
    }

    /**
     * Built without an intent, so the screen opens as if started directly.
     */
    private fun open() = Robolectric.buildActivity(SafeModeActivity::class.java).setup().get()

    /**
     * A launcher start with the flag opens safe mode, which reports the crash; once the settings bring the release, its
     * upgrade installs that one, not the older one saved before; the next time it opens, its upgrade installs the saved release.
     */
    @Test
    fun flaggedLauncherStartOpensSafeModeWhoseUpgradeWorksOnTheNextStart() {
        AppStart.signIn()
        AppStore.getInstance().putBoolean("lgn", true)
        // An md5-shaped value different from the release package; a stale upgrade saved before the
        // crash refers to it.
        val old = "0123456789abcdef0123456789abcdef"
        UpgradePreferences.getInstance().prefs.edit()
            .putString("upgrade_info", """{"is_update":true,"md5":"$old","url":"${AppStart.server.baseUrl}/download/$old.apk"}""").commit()
        // The published release's package bytes are what both installs must deliver.
        AppStart.server.about.release = AboutState.Release("2.0.0", "Fixes the crash", "fixed package".toByteArray())
        // Allows package installs so that the upgrade goes on to an install intent.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The file's existence is the flag; its content is empty.
        val flag = File(app.filesDir, "safe_mode/launch_safe_mode.txt").apply { parentFile!!.mkdirs(); writeText("") }
        var intent: Intent? = null
        // Takes the SafeModeActivity intent from those the application started while AppStart runs
        // one step.
        AppStart.run(steps = 1) { intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == SafeModeActivity::class.java.name } }
        // Safe mode consumes the flag, so a later start would not reopen it.
        assertFalse(flag.exists())
        val first = AppStart.open(intent!!).activity as SafeModeActivity
        AppStart.waitFor { first.homeViewModel?.settingInfo?.value != null }
        // Safe mode reports the crash as feedback tagged from safemode.
        AppStart.waitFor { AppStart.server.tenant.feedback.any { it["from"] == "safemode" } }
        first.findViewById<View>(R.id.iv_tips).performClick()
        var fresh: Intent? = null
        AppStart.waitFor { shadowOf(first).nextStartedActivity?.also { fresh = it } != null }
        // The started intent's data reads back as the new release, not as the old saved package.
        assertEquals("fixed package", app.contentResolver.openInputStream(fresh!!.data!!)!!.use { String(it.readBytes()) })
        // Removes the first screen's download before the second screen opens.
        File(app.externalCacheDir, "upgradedir").deleteRecursively()
        // Reopens with the same intent, as on the next start.
        val safe = AppStart.open(intent!!).activity as SafeModeActivity
        safe.findViewById<View>(R.id.iv_tips).performClick()
        var install: Intent? = null
        AppStart.waitFor { shadowOf(safe).nextStartedActivity?.also { install = it } != null }
        // The install intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("fixed package", app.contentResolver.openInputStream(install!!.data!!)!!.use { String(it.readBytes()) })
    }

    @Test
    fun sendLogsSharesTheZippedLogs() {
        // A log file in filesDir that the zip must contain.
        File(app.filesDir, "app.log").writeText("crash at start")
        val safe = open()
        safe.findViewById<View>(R.id.btn_send_log).performClick()
        val send = shadowOf(safe).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        val zip = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The first zip entry is the log file, under its own name.
        ZipInputStream(app.contentResolver.openInputStream(zip)).use { assertEquals("app.log", it.nextEntry!!.name) }
    }

    @Test
    fun resetClearsTheDataAndRestarts() {
        // Signs in first, so there is a session for the reset to clear.
        AppStart.signIn()
        val safe = open()
        safe.findViewById<View>(R.id.btn_retry).performClick()
        assertFalse(TopGoApplication.instance.hasSession())
        val restart = shadowOf(app).nextStartedActivity
        // The restart goes to SplashActivity with CLEAR_TASK, so no old screen remains beneath it.
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
