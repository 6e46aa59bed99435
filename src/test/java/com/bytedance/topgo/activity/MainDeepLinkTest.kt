/*
 * Drives the app's deep-link and guest QR flows under Robolectric against the in-process test
 * server that AppStart exposes. Each test signs in and builds MainActivity on its home page
 * through home(). It then delivers input in one of three ways: a VPN link through
 * SchemeRouterActivity into onNewIntent via follow(), a cold start from the routed intent, or a
 * guest_token extra. Checks are made on server state such as VPN peers and guest tokens, and on
 * the activities started. setUp binds a real WgaVpnService binder and stores an OTP account before
 * every test. Tests that change tenant state restore it in finally, and VPN tests disconnect and
 * wait for an empty peer list so the next test starts disconnected.
 */
package com.bytedance.topgo.activity

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import androidx.appcompat.app.AlertDialog
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnConnectTest
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.base.vpn.WgaVpnService
import com.bytedance.topgo.bean.WifiSettingBean
import com.nova.novalink.R
import okhttp3.internal.platform.Platform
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
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import unnamed.AccountDbProvider
import unnamed.AppStore
import unnamed.routeLink
import java.math.BigInteger
import java.net.URLEncoder
import java.time.Duration
import java.security.MessageDigest

/** corplink://vpn/connect as a browser opens it: SchemeRouterActivity, then the running MainActivity (singleTask). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VpnConnectTest.ShadowBuilder::class])
class MainDeepLinkTest {
    /**
     * A getter rather than a stored value, because Robolectric gives every test a fresh
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up on each use like app; the tests read its vpnStatus and call disconnectVpn through
     * it.
     */
    private val operator get() = VpnOperatorImplKt.getInstance(true, true)

    @Before
    fun setUp() {
        // Replaces OkHttp's Platform with AppStart's before any client is built in this test.
        Platform.resetForTests(AppStart.TrustPlatform())
        // A null prepare result means VpnService.prepare reports the VPN as already allowed, so
        // connecting needs no consent screen.
        ShadowVpnService.setPrepareResult(null)
        // Creates the real service once and takes its binder from onBind.
        val binder = Robolectric.buildService(WgaVpnService::class.java).create().get().onBind(Intent(app, WgaVpnService::class.java))
        // Registers that binder so a bindService call for WgaVpnService connects to it instead of
        // staying unbound under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WgaVpnService::class.java), binder)
        val tenant = AppStart.server.tenant
        // Seeds the account database with the test user's OTP secret from the server tenant; the
        // !! fails setUp if the tenant has no such user.
        AccountDbProvider.getAccountDb().saveAccount("StandIn", "alice", tenant.user("alice")!!.otpSecret, "SHA1", 1, 0, "6", "30")
    }

    /**
     * BigInteger(1, …) keeps the digest positive, and %032x pads to 32 hex digits, so a digest
     * starting with a zero byte keeps its leading zeros.
     */
    private fun md5(text: String) = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    /** The link as the company's page makes it: token = md5(md5(sorted, URL-encoded query without token) + salt). */
    private fun link(params: Map<String, String>, salt: String): String {
        // Keys are sorted and only values are URL-encoded, so {ts=5, action=true} becomes
        // "action=true&ts=5", while a source URL has its ':' and '/' escaped.
        val query = params.toSortedMap().entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        // The token is appended after the signed query and is not part of it; it is the hash of
        // the query's hash joined with the salt.
        return "corplink://vpn/connect?$query&token=${md5(md5(query) + salt)}"
    }

    /** Signed in, MainActivity with its home page shown. */
    private fun home(): ActivityController<MainActivity> {
        AppStart.signIn()
        // setup() runs create, start and resume; the from_login extra is what the sign-in path
        // would pass.
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("from_login", true)).setup()
        // Links are handed to the home page, so callers must not send one before its view exists.
        AppStart.waitFor { controller.get().getHomeFragment()?.view != null }
        return controller
    }

    /** Home shown, then the link through the router to MainActivity's onNewIntent. */
    private fun follow(link: String): MainActivity {
        val controller = home()
        // An explicit ACTION_VIEW intent to the router stands in for a browser resolving the link.
        val router = AppStart.open(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SchemeRouterActivity::class.java)).activity
        // The router forwards by starting an activity; nextStartedActivity consumes that intent.
        val routed = shadowOf(router).nextStartedActivity
        assertEquals(MainActivity::class.java.name, routed.component!!.className)
        // newIntent delivers to the running instance, as singleTask does for an existing task.
        controller.newIntent(routed)
        // MainActivity hands a link on to the home page after 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return controller.get()
    }

    @Test
    fun signedLinkTurnsTheVpnOnAndOpensItsSource() {
        // ts is the current time, so the link is fresh; source is the page expected to open once
        // connected.
        val params = mapOf("action" to "true", "ts" to System.currentTimeMillis().toString(), "source" to "https://wiki.standin.test/page")
        val main = follow(link(params, "YOUR_VPN_SALT"))
        try {
            // The connect runs asynchronously, so the test waits for the operator to report
            // success.
            AppStart.waitFor { operator.vpnStatus.value?.entity?.status == ConnStatus.ConnStatusSuccess }
            // Exactly one peer on the server shows that a single tunnel was set up.
            assertEquals(1, AppStart.server.vpn.peers.size)
            // peek leaves the intent in the queue so that the next line can take it.
            AppStart.waitFor { shadowOf(main).peekNextStartedActivity() != null }
            val web = shadowOf(main).nextStartedActivity
            assertEquals(CommonWebviewActivity::class.java.name, web.component!!.className)
            // The source page is opened with isVpnOpen=true appended as a query parameter.
            assertEquals("https://wiki.standin.test/page?isVpnOpen=true", web.getStringExtra("url"))
        } finally {
            // Cleanup runs even when an assertion fails, and it waits for the server to drop the
            // peer.
            operator.disconnectVpn()
            AppStart.waitFor { AppStart.server.vpn.peers.isEmpty() }
        }
    }

    /** A signed link whose connect the gateway refuses: a later tap on the switch by hand doesn't open the link's page. */
    @Test
    fun refusedSignedLinksPageIsNotOpenedByTheSwitch() {
        val tenant = AppStart.server.tenant
        // These tenant fields make the gateway refuse the connect; finally restores them to -1 and
        // true.
        tenant.vpnStatus = 0
        tenant.vpnEnable = false
        val params = mapOf("action" to "true", "ts" to System.currentTimeMillis().toString(), "source" to "https://wiki.standin.test/page")
        try {
            val main = follow(link(params, "YOUR_VPN_SALT"))
            // The refusal shows up only as this toast; the wait ensures the link has been handled
            // before the switch is used.
            AppStart.waitFor { ShadowToast.getTextOfLatestToast() == "VPN is not enabled for this company" }
            // Re-enabled so that the manual toggle can succeed.
            tenant.vpnEnable = true
            val home = main.getHomeFragment()!!
            home.mBinding.swVpn.performClick()
            AppStart.waitFor { home.homeViewModel.isVpnOn }
            // The sequence drains every started intent until null, and the test fails if any of
            // them targets CommonWebviewActivity.
            assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == CommonWebviewActivity::class.java.name })
        } finally {
            tenant.vpnStatus = -1
            tenant.vpnEnable = true
            operator.disconnectVpn()
            AppStart.waitFor { AppStart.server.vpn.peers.isEmpty() }
        }
    }

    /** The app not running: the link starts MainActivity, whose home page turns the VPN on once it is there. */
    @Test
    fun signedLinkStartsTheHomePageWithTheVpnOn() {
        // Nothing is built before the link here, which models the app not running.
        AppStart.signIn()
        val params = mapOf("action" to "true", "ts" to System.currentTimeMillis().toString())
        val router = AppStart.open(Intent(Intent.ACTION_VIEW, Uri.parse(link(params, "YOUR_VPN_SALT"))).setClass(app, SchemeRouterActivity::class.java)).activity
        // MainActivity is built from the routed intent, so the link arrives in onCreate rather
        // than onNewIntent.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(router).nextStartedActivity).setup()
        // The same 500 ms handover delay as in follow applies on a cold start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        try {
            AppStart.waitFor { operator.vpnStatus.value?.entity?.status == ConnStatus.ConnStatusSuccess }
            assertEquals(1, AppStart.server.vpn.peers.size)
        } finally {
            operator.disconnectVpn()
            AppStart.waitFor { AppStart.server.vpn.peers.isEmpty() }
        }
    }

    /** A link signed with another key turns nothing on by itself: the user is asked first. */
    @Test
    fun badlySignedLinkAsksFirst() {
        val params = mapOf("action" to "true", "ts" to System.currentTimeMillis().toString())
        // A token made with a different salt fails verification, so the app asks instead of
        // connecting.
        follow(link(params, "another-key"))
        val asked = app.getString(R.string.home_vpn_toggle_on)
        // Waits for a dialog whose message is the toggle-on prompt, so the test does not catch
        // some other dialog.
        AppStart.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == asked }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // No peer and no success status show that the unconfirmed link connected nothing.
        assertTrue(AppStart.server.vpn.peers.isEmpty())
        assertTrue(operator.vpnStatus.value?.entity?.status != ConnStatus.ConnStatusSuccess)
        // Declined so that the dialog does not stay open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    }

    /** A guest's QR scanned from the home page (as the scanner hands it on): the employee picks which of their guests it admits. */
    @Test
    fun scannedGuestTokenIsAdmittedAsTheChosenGuest() {
        val tenant = AppStart.server.tenant
        // A guest of the test user whose mobile number is the label the picker shows; finally
        // removes it along with the token.
        val guest = mutableMapOf<String, Any?>("id" to "901", "account" to "guest901", "mobile" to "13800000901", "reason" to 1, "applicant" to "alice")
        tenant.guestRecords += guest
        tenant.guestTokens += "guest-device-901"
        try {
            val controller = home()
            val main = controller.get()
            // The token is sent only after the wifi setting with its guest part has loaded.
            AppStart.waitFor { main.employeeWifiViewModel.wifiSetting.value?.guestSetting != null }
            // The extra mirrors what the scanner passes to MainActivity.
            controller.newIntent(Intent(app, MainActivity::class.java).putExtra("guest_token", "guest-device-901"))
            AppStart.waitFor { main.guestWifiDialog?.dialog?.isShowing == true }
            val list = (main.guestWifiDialog!!.dialog as AlertDialog).listView
            // single() fails when the mobile number appears in the list zero times or more than
            // once.
            val position = (0 until list.adapter.count).single { list.adapter.getItem(it) == "13800000901" }
            list.performItemClick(null, position, position.toLong())
            AppStart.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.guest_wifi_auth_success) }
            // The server removes a token once it admits a guest, so its absence proves the
            // admission.
            assertTrue("guest-device-901" !in tenant.guestTokens)
        } finally {
            tenant.guestRecords -= guest
            tenant.guestTokens -= "guest-device-901"
        }
    }

    /** No guest of the employee's yet: the dialog can't be left, leads to the guest application, and closes once the guest is admitted. */
    @Test
    fun scannedGuestTokenWithoutGuestWaitsForTheApplication() {
        val tenant = AppStart.server.tenant
        // The records are copied before clearing, because finally restores this copy.
        val saved = tenant.guestRecords.toList()
        tenant.guestRecords.clear()
        tenant.guestTokens += "guest-device-902"
        try {
            val controller = home()
            val main = controller.get()
            AppStart.waitFor { main.employeeWifiViewModel.wifiSetting.value?.guestSetting != null }
            controller.newIntent(Intent(app, MainActivity::class.java).putExtra("guest_token", "guest-device-902"))
            AppStart.waitFor { main.pendingGuestWifiDialog?.dialog?.isShowing == true }
            val pending = main.pendingGuestWifiDialog!!
            // The pending dialog cannot be dismissed by back or an outside tap.
            assertFalse(pending.isCancelable)
            // Drains earlier intents so that the next one read belongs to the help button.
            while (shadowOf(main).nextStartedActivity != null) Unit
            pending.dialog!!.findViewById<View>(R.id.btn_guest_home_help).performClick()
            val applyIntent = shadowOf(main).nextStartedActivity
            assertEquals(GuestWifiApplyActivity::class.java.name, applyIntent.component!!.className)

            // The employee applies for a guest who gets in by QR code, and scans the guest's code from the application's row.
            val apply = Robolectric.buildActivity(GuestWifiApplyActivity::class.java, applyIntent).setup().get()
            // Waits until the application form is inflated.
            AppStart.waitFor { apply.findViewById<EditText>(R.id.input_field) != null }
            val info = apply.supportFragmentManager.findFragmentById(R.id.layout_container) as GuestWifiInfoFragment
            // as a user does, the first page of records is drawn before typing
            AppStart.waitFor { info.getViewModel().mRecords.value != null && !info.binding.rvList.hasPendingAdapterUpdates() }
            // Typing the guest's mobile number and pressing the QR button files an application for
            // a QR-admitted guest.
            apply.findViewById<EditText>(R.id.input_field).setText("13800000902")
            apply.findViewById<View>(R.id.btn_qrcode).performClick()
            AppStart.waitFor { apply.findViewById<EditText>(R.id.input_field).text.isEmpty() }  // applied: the form is cleared
            // The row of that application opens the scanner.
            AppStart.rowWith(info.binding.rvList, "13800000902").performClick()
            val scan = shadowOf(apply).nextStartedActivity
            assertEquals(ScannerNativeActivity::class.java.name, scan.component!!.className)
            // The scanner is fed a verify URL that carries the guest's token, as if it had been
            // read from an album image.
            val scanner = AppStart.scanFromAlbum(scan, "${AppStart.server.baseUrl}/api/v1/wifi/guest/token/verify?token=guest-device-902")
            AppStart.waitFor { scanner.isFinishing }
            // first() takes the scanner's MainActivity intent among all those it started, and
            // throws if there is none.
            controller.newIntent(generateSequence { shadowOf(scanner).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name })
            // The dialog both records success and closes itself once the guest is admitted.
            AppStart.waitFor { pending.authSucceeded && pending.dialog?.isShowing != true }
            assertTrue("guest-device-902" !in tenant.guestTokens)
        } finally {
            // clear() comes before the saved records are added back, so none are duplicated.
            tenant.guestRecords.clear()
            tenant.guestRecords += saved
            tenant.guestTokens -= "guest-device-902"
        }
    }

    /** corplink://guest_wifi opened in the app when guests only get in by QR code: a dialog whose button opens the scanner. */
    @Test
    fun qrOnlyGuestWifiLinkOffersTheScanner() {
        val main = home().get()
        // Caches a guest setting with QR enabled, password disabled and no input types; finally
        // removes it.
        AppStore.getInstance().cache["guest_wifi_setting"] = WifiSettingBean().apply {
            guestSetting = WifiSettingBean.GuestSetting().apply { enable = true; enableQR = true; enablePass = false; inputTypes = emptyList() }
        }
        try {
            // routeLink returns true when it has handled the link.
            assertTrue(routeLink(main, "corplink://guest_wifi"))
            val dialog = ShadowDialog.getLatestDialog()
            // Drains earlier intents so that only the button's intent is read next.
            while (shadowOf(main).nextStartedActivity != null) Unit
            dialog.findViewById<View>(R.id.btn_guest_home_help).performClick()
            // The button both closes the dialog and starts the scanner.
            assertFalse(dialog.isShowing)
            assertEquals(ScannerNativeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        } finally {
            AppStore.getInstance().cache.remove("guest_wifi_setting")
        }
    }
}
