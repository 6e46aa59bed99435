/*
 * Robolectric tests that open the guest Wi-Fi, wired LAN and employee Wi-Fi screens against
 * AppStart's server. Each test checks both what the screen shows and what the server's tenant
 * state holds after each tap. Every test signs in first. The After hook restores the tenant
 * settings that tests change, while a guest record added by a test is removed in that test's own
 * finally. Copied passwords are read back through the clip property and label layout through
 * assertSpaced. The PEAP test continues through a faked supplicant broadcast, an alarm and
 * ReportInternalIpQuickService to the server's report list.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.widget.TextView
import android.view.ViewGroup
import android.app.AlarmManager
import com.bytedance.topgo.service.ReportInternalIpQuickService
import com.bytedance.topgo.utils.NetworkUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment
import com.nova.novalink.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.ShadowToast
import unnamed.AppStore

/** The Wi-Fi screens' jobs as the app opens them (corplink://guest_wifi, corplink://wired), signed in as alice. */
@RunWith(RobolectricTestRunner::class)
class WifiScreensTest {
    private val server get() = AppStart.server
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reads the first clip item on every access. With no clip, the ?. chain yields null and
     * toString makes it the text "null", so a copy that never happened fails the comparison
     * instead of throwing.
     */
    private val clip get() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text.toString()

    @Before
    fun signIn() {
        // Runs before each test, so every screen loads its data as a signed-in user.
        AppStart.signIn()
    }

    @After
    fun reset() {
        // Puts back the tenant values that some tests change: status 0, both guest inputs, and
        // PEAP only. Guest records are not reset here.
        server.tenant.wifiStatus = 0
        server.tenant.guestInputTypes = listOf("reason", "time")
        server.tenant.employeeAuthTypes = listOf("peap")
    }

    /**
     * reified lets the activity class come from the type argument. setup() takes the activity
     * through create, start and resume before it is returned.
     */
    private inline fun <reified T : Activity> open(): T =
        Robolectric.buildActivity(T::class.java, Intent(app, T::class.java)).setup().get()

    /** The label in front of [valueId]'s row ends before the value begins: "Account" and "alice" don't run together. */
    private fun assertSpaced(activity: Activity, valueId: Int) {
        // Precondition: the value view must not be the first child of its row, since the label is
        // read at index minus one.
        var value = activity.findViewById<android.view.View>(valueId)
        // When the value sits inside a FrameLayout, the wrapper is the row's child, so the
        // wrapper's edges are compared instead.
        if (value.parent is android.widget.FrameLayout) value = value.parent as android.view.View
        val row = value.parent as ViewGroup
        // The value's left edge must lie strictly right of the label's right edge. For example, a
        // label ending at 120 with a value starting at 120 fails, and a value starting at 121
        // passes.
        assertTrue(value.left > row.getChildAt(row.indexOfChild(value) - 1).right)
    }

    @Test
    fun guestWifiWithoutInformationAppliesAndShowsTheCopyablePassword() {
        // With no inputs required, the screen shows GuestWifiNoInfoFragment. It applies without
        // any tap and starts the password screen by itself.
        server.tenant.guestInputTypes = emptyList()
        val apply = open<GuestWifiApplyActivity>()
        AppStart.waitFor { shadowOf(apply).peekNextStartedActivity() != null }
        assertTrue(apply.supportFragmentManager.findFragmentById(R.id.layout_container) is GuestWifiNoInfoFragment)
        val intent = shadowOf(apply).nextStartedActivity
        val record = intent.getSerializableExtra("guest_wifi_pwd") as GuestWifiRecordBean
        // The record in the extra must carry the password the server stored on its newest guest
        // record.
        assertEquals(server.tenant.guestRecords.last()["password"], record.password)

        val screen = AppStart.open(intent)
        // The page lists the network name from the server, the account and the password.
        assertTrue(screen.texts.containsAll(listOf("StandIn-Guest", record.account!!, record.password!!)))
        // The validity line only has to show a digit after its label, because its date depends on
        // the current time.
        assertTrue(screen.texts.any { it.matches(Regex("Valid until: \\d.*")) })
        assertSpaced(screen.activity, R.id.tv_account_number)
        assertSpaced(screen.activity, R.id.tv_password_number)
        // Tapping the copy icon must put exactly the shown password on the clipboard.
        screen.activity.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(record.password, clip)
    }

    @Test
    fun guestWifiAppliesWithPhoneReasonAndDateAndListsTheRecord() {
        val apply = open<GuestWifiApplyActivity>()
        // The input field appears once GuestWifiInfoFragment is shown. The default inputs, reason
        // and time, select that fragment.
        AppStart.waitFor { apply.findViewById<android.widget.EditText>(R.id.input_field) != null }
        val info = apply.supportFragmentManager.findFragmentById(R.id.layout_container) as GuestWifiInfoFragment
        apply.findViewById<android.view.View>(R.id.tv_reason).performClick()
        // Each dialog is read right after the click that opens it, so getLatestDialog returns that
        // dialog and not an earlier one.
        val reasons = ShadowDialog.getLatestDialog()
        reasons.findViewById<android.view.View>(R.id.w_month).performClick()
        reasons.findViewById<android.view.View>(R.id.tv_ok).performClick()
        apply.findViewById<android.view.View>(R.id.tv_time).performClick()
        val dates = ShadowDialog.getLatestDialog()
        dates.findViewById<android.view.View>(R.id.w_day).performClick()
        dates.findViewById<android.view.View>(R.id.tv_ok).performClick()
        // The adapter's base time is read in seconds, to match the time field the server stores.
        // The expired record below is also built with currentTimeMillis / 1000.
        val time = info.adapter!!.baseTimeMillis / 1000
        // Typing waits until the records have loaded and the RecyclerView has applied its pending
        // updates, so the form row being typed into is settled.
        AppStart.waitFor { info.getViewModel().mRecords.value != null && !info.binding.rvList.hasPendingAdapterUpdates() }
        apply.findViewById<android.widget.EditText>(R.id.input_field).setText("13800138000")
        apply.findViewById<android.view.View>(R.id.btn_mode1).performClick()

        AppStart.waitFor { shadowOf(apply).peekNextStartedActivity() != null }
        val record = server.tenant.guestRecords.last()
        // The server's newest record must hold the typed phone, reason 2 after the w_month choice,
        // and the chosen date's time in seconds.
        assertEquals(listOf("13800138000", 2, time), listOf(record["mobile"], record["reason"], record["time"]))
        // The application is listed as a record row; a tap opens its password page.
        val row = AppStart.rowWith(info.binding.rvList, "13800138000")
        assertTrue(info.binding.rvList.getChildViewHolder(row) is unnamed.GuestWifiRecordAdapter.RecordViewHolder)
        // Drains the activities already started, including the password screen the application
        // opened. The next one read is then the one started by the row tap.
        while (shadowOf(apply).nextStartedActivity != null) Unit
        row.performClick()
        val opened = shadowOf(apply).nextStartedActivity
        assertEquals(GuestWifiPasswordActivity::class.java.name, opened.component!!.className)
        assertEquals(record["id"], (opened.getSerializableExtra("guest_wifi_pwd") as GuestWifiRecordBean).id)
    }

    /** An expired record's row (time and reason apart): Retry fills the form the user sees with its phone and reason. */
    @Test
    fun expiredRecordsRetryFillsTheFormWithItsPhoneAndReason() {
        // A record with status 3 and the current time. The test expects its row to offer the Retry
        // action.
        val expired = mutableMapOf<String, Any?>("id" to "903", "account" to "guest903", "mobile" to "13800000903", "reason" to 3,
            "wifi_name" to "StandIn-Guest", "status" to 3, "type" to 2, "time" to System.currentTimeMillis() / 1000, "period" to 24, "applicant" to "alice")
        // Added before the screen opens, so the first load of the list includes it. The finally
        // removes it so later tests don't see it.
        server.tenant.guestRecords += expired
        try {
            val apply = open<GuestWifiApplyActivity>()
            AppStart.waitFor { apply.findViewById<android.widget.EditText>(R.id.input_field) != null }
            val info = apply.supportFragmentManager.findFragmentById(R.id.layout_container) as GuestWifiInfoFragment
            // The row is found by its phone text and bound to its item binding to reach the
            // individual views.
            val row = unnamed.ItemGuestRecordBinding.bind(AppStart.rowWith(info.binding.rvList, "13800000903"))
            // line1 must sit between the time and the reason, with gaps on both sides.
            assertTrue(row.line1.left > row.tvTime.right && row.tvReason.left > row.line1.right)
            val reason = row.tvReason.text.toString()
            row.tvRetry.performClick()
            // Advances the main looper's clock by half a second, so delayed work posted by the
            // Retry tap runs.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            AppStart.waitFor { !info.binding.rvList.hasPendingAdapterUpdates() }
            // The form is the item at adapter position 0. Its phone and reason must now equal the
            // expired record's.
            val form = (info.binding.rvList.findViewHolderForAdapterPosition(0) as unnamed.GuestWifiRecordAdapter.GuestInfoViewHolder).binding
            assertEquals(listOf("13800000903", reason), listOf(form.inputField.text.toString(), form.tvReason.text.toString()))
        } finally {
            server.tenant.guestRecords -= expired
        }
    }

    @Test
    fun wiredLanShowsCopiesAndResetsThePassword() {
        val wired = open<WiredLanActivity>()
        // Waits for the account to load before checking layout and copying, since both need the
        // fetched values.
        AppStart.waitFor { wired.findViewById<TextView>(R.id.tv_wifi_account).text == "alice" }
        assertSpaced(wired, R.id.tv_wifi_account)
        assertSpaced(wired, R.id.tv_wifi_password)
        // getValue throws if the server holds no wired password for the account, so one must
        // already exist before the reset.
        val before = server.tenant.wifiPasswords.getValue("wired:alice")
        wired.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(before, clip)

        wired.findViewById<android.view.View>(R.id.btn_mode1).performClick()
        // The reset asks for confirmation in a DialogFragment tagged WIFI_MESSAGE. Its positive
        // button sends the request.
        val dialog = (wired as FragmentActivity).supportFragmentManager.findFragmentByTag("WIFI_MESSAGE") as DialogFragment
        (dialog.dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wired_reset_password_success) }
        // After the success toast, the server must hold a password again, and it must differ from
        // the one copied before.
        AppStart.waitFor { server.tenant.wifiPasswords["wired:alice"] != null }
        assertNotEquals(before, server.tenant.wifiPasswords["wired:alice"])
    }

    @Test
    fun employeeWifiCopiesAndResetsThePassword() {
        val wifi = open<EmployeeWifiActivity>()
        AppStart.waitFor { wifi.findViewById<TextView>(R.id.tv_wifi_account).text == "alice" }
        assertSpaced(wifi, R.id.tv_wifi_account)
        // The network name shown must come from the server's employee Wi-Fi settings.
        assertEquals("StandIn-Staff", wifi.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        val before = server.tenant.wifiPasswords.getValue("employee:alice")
        wifi.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(before, clip)

        wifi.findViewById<android.view.View>(R.id.tv_reset).performClick()
        // android.R.id.button1 is the positive button of the confirmation dialog the reset icon
        // opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.button1).performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wired_reset_password_success) }
        AppStart.waitFor { server.tenant.wifiPasswords["employee:alice"] != null }
        assertNotEquals(before, server.tenant.wifiPasswords["employee:alice"])
    }

    @Test
    fun employeeWifiHomeShowsAndCopiesThePassword() {
        val home = open<EmployeeWifiHomeActivity>()
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_wifi_account)?.text == "alice" }
        // The password text is checked only after the show-password tap.
        home.findViewById<android.view.View>(R.id.iv_show_password).performClick()
        assertEquals(server.tenant.wifiPasswords.getValue("employee:alice"), home.findViewById<TextView>(R.id.tv_wifi_password).text.toString())
        home.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(server.tenant.wifiPasswords.getValue("employee:alice"), clip)
    }

    @Test
    fun employeeWifiHomeAppliesForTheEapTlsCertificate() {
        // With eap-tls listed first, the home screen shows a certificate status, which starts as
        // none before any apply.
        server.tenant.employeeAuthTypes = listOf("eap-tls", "peap")
        val home = open<EmployeeWifiHomeActivity>()
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_cert_status)?.text == app.getString(R.string.employee_wifi_cert_none) }
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_wifi_account).text == "alice" }
        home.findViewById<android.view.View>(R.id.btn_apply).performClick()
        // The status switches to a validity line once the certificate from the apply tap has been
        // stored.
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_cert_status).text.startsWith("Certificate valid until") }
        val store = AppStore.getInstance()
        // The PKCS#12 data and its password are read from AppStore. They must parse into a
        // certificate for the account, issued by the server's Wi-Fi CA.
        val key = unnamed.CertUtils.parsePkcs12(store.getString("wifi_client_cert", ""), store.getString("wifi_client_cert_pwd", ""))
        assertEquals("CN=alice", key.certificate.subjectX500Principal.name)
        assertEquals("CN=StandIn Wi-Fi CA", key.certificate.issuerX500Principal.name)
    }

    @Test
    fun employeeWifiConnectsOverPeapAndDisconnects() {
        // The connect tap is made with the fine-location permission already granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = open<EmployeeWifiActivity>()
        AppStart.waitFor { wifi.findViewById<TextView>(R.id.tv_wifi_account).text == "alice" }
        wifi.findViewById<android.view.View>(R.id.btn_connect).performClick()
        val manager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // WifiManager keeps SSIDs wrapped in double quotes, so the configured network is matched
        // by the quoted name.
        AppStart.waitFor { manager.configuredNetworks.any { it.SSID == "\"StandIn-Staff\"" } }
        // The PEAP identity in the enterprise config must be the signed-in account.
        assertEquals("alice", manager.configuredNetworks.first { it.SSID == "\"StandIn-Staff\"" }.enterpriseConfig.identity)

        // The device joins the network and the supplicant reports it.
        shadowOf(manager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            // Connection info and network info are set before the broadcast, so the screen reads a
            // completed, connected state when STATE_CHANGE arrives.
            shadowOf(it).setSSID("StandIn-Staff"); shadowOf(it).setSupplicantState(SupplicantState.COMPLETED) })
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent("android.net.wifi.supplicant.STATE_CHANGE").putExtra(WifiManager.EXTRA_NEW_STATE, SupplicantState.COMPLETED as android.os.Parcelable))
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.employee_wifi_connect_success) }

        // Two seconds on, the alarm has the device's internal address reported (retried until the deadline while there is none).
        synchronized(server.tenant) { server.tenant.reports.removeIf { it["user"] == "alice" && "internal_ip" in it } }
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The alarm's PendingIntent is sent by hand instead of waiting two seconds. Idling the
        // main looper then delivers it.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Takes the last started ReportInternalIpQuickService intent; last throws if the alarm
        // started none.
        val quick = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == ReportInternalIpQuickService::class.java.name }
        // Robolectric does not run started services, so the service is built with that intent and
        // onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(ReportInternalIpQuickService::class.java, quick).create().startCommand(0, 1)
        val ip = NetworkUtils.getIpAddress(true)
        // The report's internal_ip must be the JSON object {"ip": address}, with the address
        // NetworkUtils reports for this device.
        AppStart.waitFor { synchronized(server.tenant) { server.tenant.reports.any { it["user"] == "alice" && it["internal_ip"] == """{"ip":"$ip"}""" } } }

        wifi.findViewById<android.view.View>(R.id.btn_connect).performClick()
        // A second tap on the same button disconnects. The configured network must then be removed
        // from WifiManager.
        AppStart.waitFor { manager.configuredNetworks.none { it.SSID == "\"StandIn-Staff\"" } }
    }

    @Test
    fun anExpiredWiredLicenceClosesTheScreen() {
        // With wifiStatus 2, the wired screen must close by itself and show the expired-licence
        // toast.
        server.tenant.wifiStatus = 2
        val wired = open<WiredLanActivity>()
        AppStart.waitFor { wired.isFinishing }
        assertEquals(app.getString(R.string.license_wired_expired_tips), ShadowToast.getTextOfLatestToast())
    }
}
