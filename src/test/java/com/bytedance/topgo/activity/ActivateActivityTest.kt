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

    /**
     * A dismissed dialog gives null, so waits on it keep polling until a dialog is actually
     * showing.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Types [text] and taps verify, as a user does once the notice is accepted. */
    private fun verify(text: String): ActivateActivity {
        // The consent is stored before the screen opens, as after an earlier acceptance.
        store.put("privacy_status", true)
        val activity = openActivate()
        ActivateActivity.getBinding(activity).etActivate.setText(text)
        ActivateActivity.getBinding(activity).btnVerify.performClick()
        return activity
    }

    /** Confirms and gives the login screen's intent that the activation starts. */
    private fun confirmActivation(activity: ActivateActivity): Intent {
        // The confirm dialog uses the app's own layout with btn_positive rather than AlertDialog
        // buttons, and it appears only after the code is looked up.
        AppStart.waitFor { latestDialog()?.findViewById<View>(R.id.btn_positive) != null }
        latestDialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Confirming both starts login and finishes the activation screen.
        assertTrue(activity.isFinishing)
        return login
    }

    @Test
    fun privacyNoticeAcceptedIsKeptAndRejectedFinishes() {
        openActivate()
        AppStart.waitFor { latestDialog() is AlertDialog }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait polls because the consent may be written after the click returns.
        AppStart.waitFor { store.getBoolean("privacy_status", false) }

        // setUp runs again inside the test, so the second screen meets a fresh device and shows
        // the notice anew.
        setUp()
        val rejecting = openActivate()
        AppStart.waitFor { latestDialog() is AlertDialog }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppStart.waitFor { rejecting.isFinishing }
        // Rejecting finishes the screen and leaves the consent unset.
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
    fun tenantWithKnockGetsKnockScreenAfterActivation() {
        val spa = AppStart.server.tenant.login
        // The tenant's login settings are shared server state, so the finally below turns knock
        // off again even when an assertion fails.
        spa.spaEnable = true
        try {
            // Activation opens login, and login then starts the knock screen on its own; the wait
            // catches that start.
            val login = AppStart.open(confirmActivation(verify("standin"))).activity
            AppStart.waitFor { shadowOf(login).peekNextStartedActivity() != null }
            val knock = AppStart.open(shadowOf(login).nextStartedActivity).activity as SpaKnockActivity
            val field = knock.findViewById<android.widget.EditText>(R.id.et_auth)
            val confirm = knock.findViewById<View>(R.id.btn_confirm)
            field.setText("wrong-code")
            confirm.performClick()
            AppStart.waitFor { latestDialog()?.findViewById<android.widget.TextView>(android.R.id.message)?.text == app.getString(R.string.spa_auth_failed_desc) }
            // A wrong code shows the failure message and stores nothing, so the stored auth code
            // reads as empty.
            assertEquals("", unnamed.SpaAuthStore().getAuthCode())
            latestDialog()!!.dismiss()
            field.setText(spa.spaCode)
            confirm.performClick()
            AppStart.waitFor { shadowOf(knock).peekNextStartedActivity() != null }
            assertEquals(spa.spaCode, unnamed.SpaAuthStore().getAuthCode())
            AppStart.open(shadowOf(knock).nextStartedActivity)
            AppStart.waitFor { spa.spaCode in spa.knockTokens }
        } finally {
            spa.spaEnable = false
        }
    }

    @Test
    fun activateWithServerUrl() {
        // A full server URL in the field activates against that server and stores the same host
        // that the code gives.
        val activity = verify(AppStart.server.baseUrl)
        confirmActivation(activity)
        assertEquals(AppStart.server.baseUrl, store.getString("activate_host", ""))
    }

    @Test
    fun scanResultFillsTheCode() {
        val activity = verify("")
        // The handler is built with 1 and clicked directly; here that shows a dialog whose
        // positive button starts the scanner for a result.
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
        // The empty code's toast is shown at once, with no wait; the unknown code's toast needs
        // the server's answer, so it is awaited.
        assertEquals(app.getString(R.string.activate_empty), ShadowToast.getTextOfLatestToast())
        val unknown = verify("nosuchcompany")
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == "Unknown company code" }
        // Neither attempt finishes its screen or starts another one.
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
        // With a host stored and lgn set, the launch skips both activation and login.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutClearsTheStoresAndOpensLogin() {
        store.put("privacy_status", true)
        store.putString("activate_host", AppStart.server.baseUrl)
        store.putBoolean("lgn", true)
        store.putString("ur_full", "Alice")
        val activity = openActivate()
        // Logout clears lgn and the user's name, keeps the activation host, starts login and
        // finishes the current screen.
        BaseActivity.logout(activity, null)
        assertFalse(store.getBoolean("lgn", false))
        assertEquals("", store.getString("ur_full", ""))
        assertEquals(AppStart.server.baseUrl, store.getString("activate_host", ""))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
