/*
 * Robolectric tests for the casting screens. CastActivateActivity turns a scanned receiver's
 * serial, MAC and name into a receiver record tied to a room on AppStart.server.
 * CastSourceActivity looks a receiver up by its cast code, then starts and stops mirroring. Each
 * test signs in through AppStart, and setUp clears the static CastSourceState fields so that an
 * earlier test's source, code or service info cannot carry over. The tests drive the UI with
 * performClick and setText, poll with AppStart.waitFor for asynchronous results, and then check
 * toasts, view state or the receivers the server has recorded.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Binder
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.AppStart
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CastSourceState
import unnamed.ChooseRoomDialog

/** Screen casting against the stand-in server: bind a scanned receiver to a room, and cast to it by its code. */
@RunWith(RobolectricTestRunner::class)
class CastActivityTest {
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * AppStart.server holds the receiver and binding records that the assertions inspect after the
     * UI acts.
     */
    private val server get() = AppStart.server

    /** Activated against the stand-in and signed in as alice. */
    @Before
    fun setUp() {
        AppStart.signIn()
        // CastSourceState fields are static and outlive each test. Clearing them here makes
        // openSource wait for a source created in this test, not one left behind by an earlier
        // test.
        CastSourceState.source = null
        CastSourceState.castCode = null
        CastSourceState.serviceInfo = null
        // RECORD_AUDIO is granted before any activity opens, so no test here has to answer a
        // permission request itself.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** The intent ScannerNativeActivity makes of a scanned corplink://cast_activate?sn=&mac=&name= code. */
    private fun openActivate(): CastActivateActivity {
        // getQueryParameter decodes each value, so the three extras become SN-42,
        // 00:11:22:33:44:55 and Box 42.
        val uri = Uri.parse("corplink://cast_activate?sn=SN-42&mac=00:11:22:33:44:55&name=Box 42")
        val intent = Intent(app, CastActivateActivity::class.java).putExtra("device_sn", uri.getQueryParameter("sn"))
            .putExtra("device_mac", uri.getQueryParameter("mac")).putExtra("device_name", uri.getQueryParameter("name"))
        // The handle from AppStart.open is cast down to reach the activity's binding and its
        // buildings field.
        return AppStart.open(intent).activity as CastActivateActivity
    }

    @Test
    fun scannedReceiverIsBoundToTheChosenRoom() {
        val activity = openActivate()
        // A non-null buildings means the room data has arrived, so the location click has rooms to
        // offer.
        AppStart.waitFor { activity.buildings != null }
        activity.binding.tvLocationInfo.performClick()
        // The room dialog is a fragment added under the tag cast_choose_room. Its view exists only
        // after the fragment transaction runs, hence the wait before it is cast.
        AppStart.waitFor { activity.supportFragmentManager.findFragmentByTag("cast_choose_room")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("cast_choose_room") as ChooseRoomDialog
        // The rooms list is taken as the dialog's LinearLayout's child at index 1. Reordering that
        // layout would break this cast.
        val rooms = (dialog.view as LinearLayout).getChildAt(1) as RecyclerView
        AppStart.waitFor { rooms.findViewHolderForAdapterPosition(0) != null }
        // Picking the first room fills the device name with that room's name, A3F-R1-1, which is
        // checked before confirming.
        rooms.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("A3F-R1-1", activity.binding.tvDeviceNameInfo.text.toString())
        activity.binding.btnConfirm.performClick()
        // The assertions after confirm run only once the activity is finishing, so the toast and
        // the server record are read after the confirm has completed.
        AppStart.waitFor { activity.isFinishing }
        assertEquals(app.getString(R.string.cast_activate_success_title), ShadowToast.getTextOfLatestToast())
        // single fails if SN-42 is bound zero times or more than once, so this also checks that
        // confirm made exactly one receiver for the serial.
        val receiver = server.cast.receivers.single { it.sn == "SN-42" }
        // Comparing a Pair checks room id r1 and name A3F-R1-1 in one assertion.
        assertEquals("r1" to "A3F-R1-1", receiver.roomId to receiver.name)
    }

    @Test
    fun confirmWithoutARoomShowsTheMessage() {
        val activity = openActivate()
        // With no room picked, the refusal toast is asserted straight after the click with no
        // wait, and the screen must stay open.
        activity.binding.btnConfirm.performClick()
        assertEquals(app.getString(R.string.cast_activate_tips_name_none), ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
    }

    /**
     * Opens the source screen, waits until the shared source has an initialized impl, then types
     * the code. layoutFinding going to GONE marks the end of the lookup for that code, whether or
     * not a receiver was found, as the wrong-code test relies on.
     */
    private fun openSource(code: String): CastSourceActivity {
        val activity = AppStart.open(Intent(app, CastSourceActivity::class.java)).activity as CastSourceActivity
        AppStart.waitFor { CastSourceState.source?.impl?.initialized == true }
        activity.binding.etCastNum.setText(code)
        AppStart.waitFor { activity.binding.layoutFinding.visibility == View.GONE }
        return activity
    }

    @Test
    fun castCodeFindsTheReceiverAndMirrorsUntilStopped() {
        // bind registers receiver SN-7 in room r3 on the server and returns the cast code that
        // reaches it. The !! fails the test if the server refuses the bind.
        val code = server.cast.bind("r3", "SN-7", "aa:bb", "Lobby display")!!.code
        val activity = openSource(code)
        // The screen's listener is wrapped by Kotlin delegation: every callback still reaches the
        // screen, and onStart also counts its calls so the test can check that mirroring started
        // exactly once.
        val screen = CastSourceState.listener!!
        var starts = 0
        CastSourceState.listener = object : CastSourceState.Listener by screen {
            override fun onStart(msg: Int) { starts++; screen.onStart(msg) }
        }
        assertEquals("Lobby display", activity.binding.tvLocation.text.toString())
        activity.binding.btnConfirm.performClick()
        // Confirm asks the system for screen capture through startActivityForResult with request
        // code 1001. The wait covers the request being issued asynchronously.
        AppStart.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, capture.requestCode)
        // The user allows the capture: the system's answer carries the projection's binder.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
            Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()))
        // mirroring turns true once the capture result is handled, and the button then reads
        // cast_stop.
        AppStart.waitFor { CastSourceState.mirroring }
        assertEquals(app.getString(R.string.cast_stop), activity.binding.btnConfirm.text.toString())
        // Stopping asks for confirmation first. Only the AlertDialog's positive button ends
        // mirroring, after which the button reads cast_start again.
        activity.binding.btnConfirm.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.waitFor { !CastSourceState.mirroring }
        assertEquals(app.getString(R.string.cast_start), activity.binding.btnConfirm.text.toString())
        // the start was handled once
        assertEquals(1, starts)
    }

    /** Notifications off and no notification settings page: the prompt's button opens the app's details page. */
    @Test
    fun notificationPromptOpensTheAppsDetailsWithoutANotificationPage() {
        // With notifications off, the screen prompts on opening. The package manager is given only
        // an app-details activity, so no notification settings page resolves.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val details = ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails")
        shadowOf(app.packageManager).addActivityIfNotPresent(details)
        shadowOf(app.packageManager).addIntentFilterForActivity(details,
            IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        // checkActivities(true) makes Robolectric throw for started intents that nothing resolves.
        // The notification settings intent therefore cannot open, and the prompt must fall back to
        // the app details page.
        shadowOf(app).checkActivities(true)
        // The prompt appears as the source screen opens, and its positive button is pressed
        // straight away.
        val activity = AppStart.open(Intent(app, CastSourceActivity::class.java)).activity as CastSourceActivity
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle runs the main-looper work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        // The details page is aimed at this app through a package: URI built from its package
        // name.
        assertEquals(Uri.fromParts("package", app.packageName, null), opened.data)
    }

    @Test
    fun wrongCastCodeShowsTheMessage() {
        // 000000 is not bound on the server, so the lookup ends with the error text shown and the
        // location hidden.
        val activity = openSource("000000")
        assertEquals(View.VISIBLE, activity.binding.tvFindErr.visibility)
        assertEquals(View.GONE, activity.binding.tvLocation.visibility)
    }
}
