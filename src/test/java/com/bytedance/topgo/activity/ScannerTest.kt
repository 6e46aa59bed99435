/*
 * Robolectric tests that give ScannerNativeActivity a QR image picked from the album through
 * AppStart.scanFromAlbum, then check where the decoded text goes. Depending on the text, it goes
 * back to the caller as a result, becomes a refusal toast, or leads on to the scan-login confirm
 * and verify screens. Every test signs in first through AppStart.signIn. The server and app
 * properties re-read AppStart and Robolectric on each access, so they always reflect the current
 * test.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import com.bytedance.topgo.AppStart
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.newScanLogin
import standin.web

/** corplink://scan opens the scanner; a QR picked from the album is decoded and routed (signed in as alice). */
@RunWith(RobolectricTestRunner::class)
class ScannerTest {
    private val server get() = AppStart.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // Runs before each test, so every scan is decoded by a signed-in app. The QR-login test
        // relies on this when it checks which account confirmed.
        AppStart.signIn()
    }

    /** A PNG of [text]'s QR code, picked from the album in the scanner, once the scanner closes. */
    private fun scan(text: String): ScannerNativeActivity =
        AppStart.scanFromAlbum(Intent(app, ScannerNativeActivity::class.java), text).also { s -> AppStart.waitFor { s.isFinishing } }

    /** From the home OTP sheet's scan, a code that isn't an OTP account gives the reason and the scanner stays. */
    @Test
    fun otpSheetScanOfPlainTextGivesTheReason() {
        val (main, home) = AppStart.openHome()
        home.mBinding.ivOtpMore.performClick()
        home.otpBottomSheet!!.findViewById<android.view.View>(R.id.tv_otp_scan)!!.performClick()
        // The sheet's tap can start more than one activity. This drains nextStartedActivity until
        // null and keeps the last scanner intent, so the scanner opens with the sheet's own extras
        // rather than a plain intent. last throws if no scanner was started.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.last { it.component?.className == ScannerNativeActivity::class.java.name }
        val scanner = AppStart.scanFromAlbum(intent, "just some text")
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.otp_not_support) }
        // The scanner stays open after the refusal. The next line drains every started activity
        // and requires that none of them is ScannerUnknowActivity.
        assertFalse(scanner.isFinishing)
        assertTrue(generateSequence { shadowOf(scanner).nextStartedActivity }.none { it.component?.className == ScannerUnknowActivity::class.java.name })
    }

    @Test
    fun activateCodeIsHandedBack() {
        val scanner = scan("corplink://activate?code=standin")
        // An activate link is not opened here. The scanner finishes with RESULT_OK and hands back
        // the whole scanned text under activate_url.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("corplink://activate?code=standin", shadowOf(scanner).resultIntent.getStringExtra("activate_url"))
    }

    @Test
    fun qrLoginIsConfirmed() {
        // The server registers a pending scan login and returns the URL to encode. Its token query
        // parameter is the key that scanLogins is read by at the end.
        val url = server.newScanLogin()
        val scanner = scan(url)
        var next: Intent? = null
        // Only an intent with a component counts, so implicit intents started along the way are
        // skipped. The first explicit one is opened as the result page.
        AppStart.waitFor { shadowOf(scanner).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        val result = AppStart.open(next!!).activity as LoginScanResultActivity
        // The confirm tap waits until the view model holds a CSRF token, so the button is not
        // pressed before the page has loaded it.
        AppStart.waitFor { result.getScanResultViewModel().csrfToken != null }
        result.findViewById<Button>(R.id.scan_login_confirm_button).performClick()
        var verified: Intent? = null
        AppStart.waitFor { shadowOf(result).nextStartedActivity?.takeIf { it.component?.className == LoginScanVerifyResultActivity::class.java.name }?.also { verified = it } != null }
        // The server's entry for the scanned token must name the signed-in account. This shows the
        // confirm reached the server under this session.
        assertEquals("alice", server.web.scanLogins[Uri.parse(url).getQueryParameter("token")]!!.account)
        // The result page says the other device's sign-in is confirmed; Back closes it.
        val page = AppStart.open(verified!!)
        assertTrue(app.getString(R.string.login_scan_verify_success) in page.texts)
        val back = ArrayList<android.view.View>().also {
            page.activity.window.decorView.findViewsWithText(it, app.getString(R.string.login_scan_verify_success_back), android.view.View.FIND_VIEWS_WITH_TEXT)
        }
        back.single().performClick()
        assertTrue(page.activity.isFinishing)
    }
}
