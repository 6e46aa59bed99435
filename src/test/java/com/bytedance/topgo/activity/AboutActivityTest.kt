package com.bytedance.topgo.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.nova.novalink.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AboutState
import unnamed.AboutAdapter
import unnamed.AppStore

/** The about screen against the stand-in: the update check, download and install, its rows and the debug info. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val server get() = AppStart.server

    @Before
    fun signIn() {
        AppStart.signIn()
        // This stored full name is what debugInfoIsShownAndCopied later finds in the debug text.
        AppStore.getInstance().putString("ur_full", "Alice Example")
    }

    /** FileProvider keeps each authority's roots for the JVM; every test has its own directories. */
    @Before
    fun forgetFileRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun unpublish() {
        // With no release published, the next test's update check finds the app current, which
        // upToDateSaysSo relies on.
        server.about.release = null
        // a screen left open would still take the upgrade events (EventBus outlives the test)
        screen?.destroy()
    }

    /**
     * Holds the controller that open or fromDrawer built last; it stays null when a test opened no
     * About screen.
     */
    private var screen: ActivityController<AboutActivity>? = null

    private fun open(): AboutActivity {
        screen = Robolectric.buildActivity(AboutActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AboutActivity::class.java)).setup()
        return screen!!.get()
    }

    /** The row titled [title], once the list shows it. */
    private fun row(about: AboutActivity, title: String): TextView {
        val list = about.findViewById<RecyclerView>(R.id.list_about)
        var row: TextView? = null
        AppStart.waitFor {
            // The list is measured and laid out by hand on each poll, into a 1000 by 4000 box, so
            // that the RecyclerView binds its rows; childCount counts only laid-out children.
            list.measure(0, 0); list.layout(0, 0, 1000, 4000)
            // Each child is read as a TextView, and a row matches only when its text equals the
            // title exactly.
            row = (0 until list.childCount).map { list.getChildAt(it) as TextView }.firstOrNull { it.text == title }
            row != null
        }
        return row!!
    }

    @Test
    fun updateDownloadsAndInstallsThePackage() {
        server.about.release = AboutState.Release("2.0.0", "Faster sign-in", "new package".toByteArray())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val about = open()
        val title = about.getString(R.string.about_item_update)
        // the screen's own check marks the row
        AppStart.waitFor { row(about, title).compoundDrawables[2] != null }
        row(about, title).performClick()
        var prompt: AlertDialog? = null
        // Only an AlertDialog that is still showing counts; it is kept in prompt for the message
        // and button checks.
        AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.also { prompt = it } != null }
        assertEquals("Faster sign-in", prompt!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var install: Intent? = null
        // nextStartedActivity removes the intent it returns, so this poll keeps the first started
        // intent, which must be the package viewer.
        AppStart.waitFor { shadowOf(about).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The URI is read back through the content resolver, so the file it serves must hold
        // exactly the published bytes.
        val apk = app.contentResolver.openInputStream(install!!.data!!)!!.use { it.readBytes() }
        assertEquals("new package", String(apk))
    }

    /** Signed in, the home screen's drawer opens About. */
    private fun fromDrawer(): AboutActivity {
        val (main, _) = AppStart.openHome()
        // Position 3 of the drawer menu leads to About here; the wait lets the menu bind that
        // holder before the click.
        AppStart.waitFor { main.mBinding.rvMenu.findViewHolderForAdapterPosition(3) != null }
        main.mBinding.rvMenu.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        var next: Intent? = null
        // Any intents started before About's are consumed by this poll until one names
        // AboutActivity.
        AppStart.waitFor { shadowOf(main).nextStartedActivity?.also { next = it }?.component?.className == AboutActivity::class.java.name }
        // The screen is built from the drawer's own intent, so any extras it carries reach
        // AboutActivity.
        screen = Robolectric.buildActivity(AboutActivity::class.java, next).setup()
        return screen!!.get()
    }

    @Test
    fun fromTheDrawerOnePromptAndTheAgreementOnce() {
        server.about.release = AboutState.Release("2.0.0", "Faster sign-in", "new package".toByteArray())
        val about = fromDrawer()
        row(about, "Stand-in Company privacy policy")
        // Exactly one row with the server's title, even though the list was opened through the
        // drawer.
        assertEquals(1, (about.findViewById<RecyclerView>(R.id.list_about).adapter as AboutAdapter).items.count { it.title == "Stand-in Company privacy policy" })
        // Counting before the tap shows that the update row adds exactly one dialog.
        val before = ShadowDialog.getShownDialogs().size
        row(about, about.getString(R.string.about_item_update)).performClick()
        AppStart.waitFor { ShadowDialog.getShownDialogs().size > before }
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size)
    }

    /** The text the row's page shows: the HTML it was given, else the app's own page it loads. */
    private fun page(about: AboutActivity, title: String): String {
        row(about, title).performClick()
        // The started intent is opened as a real screen; the shadow of its WebView records what it
        // loaded.
        val web = shadowOf((AppStart.open(shadowOf(about).nextStartedActivity).activity as BaseWebViewWrapperActivity).webView)
        return web.lastLoadDataWithBaseURL?.data ?: about.assets.open(web.lastLoadedUrl.removePrefix("file:///android_asset/")).use { String(it.readBytes()) }
    }

    /** The agreement rows: the server's texts once the login page has fetched them, else (a later start) the app's own pages. */
    @Test
    fun agreementRowsShowText() {
        // The login screen is started only so it fetches the agreement texts; it is destroyed once
        // agreement_info is cached.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        AppStart.waitFor { AppStore.getInstance().cache["agreement_info"] != null }
        login.destroy()
        val about = fromDrawer()
        assertTrue(page(about, about.getString(R.string.about_item_privacy)).contains("<h1>Stand-in Company privacy policy</h1>"))
        assertTrue(page(about, about.getString(R.string.about_item_protocol)).contains("<h1>Stand-in Company user agreement</h1>"))
        assertTrue(page(about, about.getString(R.string.about_item_app)).contains("NovaLink 1.0.0"))
        assertTrue(page(about, about.getString(R.string.about_item_sdk)).contains("OkHttp"))
        // Dropping the cached texts stands for a later start, so the protocol row falls back to
        // the app's own page and heading.
        AppStore.getInstance().cache.remove("agreement_info")
        assertTrue(page(about, about.getString(R.string.about_item_protocol)).contains("<h1>User agreement</h1>"))
    }

    @Test
    fun upToDateSaysSo() {
        val about = open()
        // Nothing is published here, since unpublish cleared the release, so the check ends in the
        // up-to-date toast.
        row(about, about.getString(R.string.about_item_update)).performClick()
        AppStart.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == about.getString(R.string.about_update_newest) }
    }

    @Test
    fun rowsOpenTheirScreens() {
        val about = open()
        row(about, about.getString(R.string.about_item_feedback)).performClick()
        // Each nextStartedActivity call takes the intent started by the click just before it.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
        row(about, about.getString(R.string.about_item_privacy)).performClick()
        assertEquals("link://privacy", shadowOf(about).nextStartedActivity.getStringExtra("url"))
        row(about, about.getString(R.string.about_item_protocol)).performClick()
        assertEquals("link://agreement", shadowOf(about).nextStartedActivity.getStringExtra("url"))
        // the server's agreement comes as a link row after the fixed ones
        row(about, "Stand-in Company privacy policy").performClick()
        val link = shadowOf(about).nextStartedActivity
        assertEquals(AgreementWebviewActivity::class.java.name, link.component!!.className)
        assertEquals(server.baseUrl + "/h5/privacy", link.getStringExtra("url"))
    }

    @Test
    fun debugInfoIsShownAndCopied() {
        val about = open()
        // The long press on the icon shows the debug dialog at once, so the latest dialog is read
        // without waiting.
        about.findViewById<android.view.View>(R.id.iv_app_icon).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        val info = dialog.findViewById<TextView>(R.id.tv_debugInfo)
        assertTrue(info.text.contains("Alice Example"))
        // "standin" is the activation code that AppStart.signIn stored.
        assertTrue(info.text.contains("standin"))
        // A long press on the text copies it, and the clipboard's first item must hold the whole
        // text.
        info.performLongClick()
        val clipboard = about.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(info.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
