package com.bytedance.topgo.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.base.BaseActivity
import com.nova.novalink.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppStore

/** The start's jobs, through SplashActivity and ActivateActivity as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ActivateActivityTest {
    private val store get() = AppStore.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    /** A fresh device: logout keeps the activation and the privacy consent, so those go too. */
    @Before
    fun setUp() {
        AppStart.trustServer(true)
        store.clear()
        for (key in listOf("activate_host", "self_signed_cert")) store.putString(key, "")
        store.putBoolean("privacy_status", false)
    }

    @After
    fun tearDown() = AppStart.trustServer(false)

    private fun openActivate(): ActivateActivity =
        AppStart.open(Intent(app, ActivateActivity::class.java)).activity as ActivateActivity

    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Types [text] and taps verify, as a user does once the notice is accepted. */
    private fun verify(text: String): ActivateActivity {
        store.put("privacy_status", true)
        val activity = openActivate()
        ActivateActivity.getBinding(activity).etActivate.setText(text)
        ActivateActivity.getBinding(activity).btnVerify.performClick()
        return activity
    }

    private fun confirmActivation(activity: ActivateActivity) {
        AppStart.waitFor { latestDialog()?.findViewById<View>(R.id.btn_positive) != null }
        latestDialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyNoticeAcceptedIsKeptAndRejectedFinishes() {
        openActivate()
        AppStart.waitFor { latestDialog() is AlertDialog }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.waitFor { store.getBoolean("privacy_status", false) }

        setUp()
        val rejecting = openActivate()
        AppStart.waitFor { latestDialog() is AlertDialog }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppStart.waitFor { rejecting.isFinishing }
        assertFalse(store.getBoolean("privacy_status", false))
    }

    @Test
    fun activateWithCompanyCode() {
        val activity = verify("standin")
        confirmActivation(activity)
        assertEquals(AppStart.server.baseUrl, store.getString("activate_host", ""))
        assertEquals("Stand-in Company", store.getString("activate_name", ""))
        assertEquals("standin", store.getString("activate_code", ""))
        assertTrue(store.getString("self_signed_cert", "").startsWith("-----BEGIN CERTIFICATE-----"))
    }

    @Test
    fun activateWithServerUrl() {
        val activity = verify(AppStart.server.baseUrl)
        confirmActivation(activity)
        assertEquals(AppStart.server.baseUrl, store.getString("activate_host", ""))
    }

    @Test
    fun scanResultFillsTheCode() {
        val activity = verify("")
        ActivateActivity.ActivateClickHandler(1, activity).onClick(ActivateActivity.getBinding(activity).tvDesc)
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScannerNativeActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
            Intent().putExtra("activate_url", "corplink://activate?code=standin"))
        assertEquals("standin", ActivateActivity.getBinding(activity).etActivate.text.toString())
    }

    @Test
    fun emptyOrUnknownCodeShowsMessageAndStays() {
        val empty = verify("")
        assertEquals(app.getString(R.string.activate_empty), ShadowToast.getTextOfLatestToast())
        val unknown = verify("nosuchcompany")
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == "Unknown company code" }
        for (activity in listOf(empty, unknown)) {
            assertFalse(activity.isFinishing)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun activatedAndLoggedInOpensMain() {
        store.putString("activate_host", AppStart.server.baseUrl)
        store.putBoolean("lgn", true)
        val splash = AppStart.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).activity
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutClearsTheStoresAndOpensLogin() {
        store.put("privacy_status", true)
        store.putString("activate_host", AppStart.server.baseUrl)
        store.putBoolean("lgn", true)
        store.putString("ur_full", "Alice")
        val activity = openActivate()
        BaseActivity.logout2(activity, null)
        assertFalse(store.getBoolean("lgn", false))
        assertEquals("", store.getString("ur_full", ""))
        assertEquals(AppStart.server.baseUrl, store.getString("activate_host", ""))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
