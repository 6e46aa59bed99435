package com.bytedance.topgo.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment
import com.nova.novalink.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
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
import org.robolectric.shadows.ShadowToast
import unnamed.ApiService
import unnamed.AppStore
import unnamed.ServiceLocator

/** The Wi-Fi screens' jobs as the app opens them (corplink://guest_wifi, corplink://wired), signed in as alice. */
@RunWith(RobolectricTestRunner::class)
class WifiScreensTest {
    private val server get() = AppStart.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val clip get() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text.toString()

    @Before
    fun signIn() {
        AppStore.getInstance().putString("activate_host", server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", server.certPem)
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), """{"account":"alice","password":"Alice#2024","platform":"android"}""")
        assertEquals(0, ServiceLocator.instance.create(ApiService::class.java).login(body).blockingFirst().code)
    }

    @After
    fun reset() {
        server.tenant.wifiStatus = 0
        server.tenant.guestInputTypes = listOf("reason", "time")
        server.tenant.employeeAuthTypes = listOf("peap")
    }

    private inline fun <reified T : Activity> open(): T =
        Robolectric.buildActivity(T::class.java, Intent(app, T::class.java)).setup().get()

    @Test
    fun guestWifiWithoutInformationAppliesAndShowsTheCopyablePassword() {
        server.tenant.guestInputTypes = emptyList()
        val apply = open<GuestWifiApplyActivity>()
        AppStart.waitFor { shadowOf(apply).peekNextStartedActivity() != null }
        assertTrue(apply.supportFragmentManager.findFragmentById(R.id.layout_container) is GuestWifiNoInfoFragment)
        val intent = shadowOf(apply).nextStartedActivity
        val record = intent.getSerializableExtra("guest_wifi_pwd") as GuestWifiRecordBean
        assertEquals(server.tenant.guestRecords.last()["password"], record.password)

        val screen = AppStart.open(intent)
        assertTrue(screen.texts.containsAll(listOf("StandIn-Guest", record.account!!, record.password!!)))
        screen.activity.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(record.password, clip)
    }

    @Test
    fun wiredLanShowsCopiesAndResetsThePassword() {
        val wired = open<WiredLanActivity>()
        AppStart.waitFor { wired.findViewById<TextView>(R.id.tv_wifi_account).text == "alice" }
        val before = server.tenant.wifiPasswords.getValue("wired:alice")
        wired.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(before, clip)

        wired.findViewById<android.view.View>(R.id.btn_mode1).performClick()
        val dialog = (wired as FragmentActivity).supportFragmentManager.findFragmentByTag("WIFI_MESSAGE") as DialogFragment
        (dialog.dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wired_reset_password_success) }
        AppStart.waitFor { server.tenant.wifiPasswords["wired:alice"] != null }
        assertNotEquals(before, server.tenant.wifiPasswords["wired:alice"])
    }

    @Test
    fun employeeWifiCopiesAndResetsThePassword() {
        val wifi = open<EmployeeWifiActivity>()
        AppStart.waitFor { wifi.findViewById<TextView>(R.id.tv_wifi_account).text == "alice" }
        assertEquals("StandIn-Staff", wifi.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        val before = server.tenant.wifiPasswords.getValue("employee:alice")
        wifi.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(before, clip)

        wifi.findViewById<android.view.View>(R.id.tv_reset).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.button1).performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wired_reset_password_success) }
        AppStart.waitFor { server.tenant.wifiPasswords["employee:alice"] != null }
        assertNotEquals(before, server.tenant.wifiPasswords["employee:alice"])
    }

    @Test
    fun employeeWifiHomeShowsAndCopiesThePassword() {
        val home = open<EmployeeWifiHomeActivity>()
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_wifi_account)?.text == "alice" }
        home.findViewById<android.view.View>(R.id.iv_show_password).performClick()
        assertEquals(server.tenant.wifiPasswords.getValue("employee:alice"), home.findViewById<TextView>(R.id.tv_wifi_password).text.toString())
        home.findViewById<android.view.View>(R.id.iv_copy_password).performClick()
        assertEquals(server.tenant.wifiPasswords.getValue("employee:alice"), clip)
    }

    @Test
    fun employeeWifiHomeAppliesForTheEapTlsCertificate() {
        server.tenant.employeeAuthTypes = listOf("eap-tls", "peap")
        val home = open<EmployeeWifiHomeActivity>()
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_cert_status)?.text == app.getString(R.string.employee_wifi_cert_none) }
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_wifi_account).text == "alice" }
        home.findViewById<android.view.View>(R.id.btn_apply).performClick()
        AppStart.waitFor { home.findViewById<TextView>(R.id.tv_cert_status).text.startsWith("Certificate valid until") }
        val store = AppStore.getInstance()
        val key = unnamed.CertUtils.parsePkcs12(store.getString("wifi_client_cert", ""), store.getString("wifi_client_cert_pwd", ""))
        assertEquals("CN=alice", key.certificate.subjectX500Principal.name)
        assertEquals("CN=StandIn Wi-Fi CA", key.certificate.issuerX500Principal.name)
    }

    @Test
    fun anExpiredWiredLicenceClosesTheScreen() {
        server.tenant.wifiStatus = 2
        val wired = open<WiredLanActivity>()
        AppStart.waitFor { wired.isFinishing }
        assertEquals(app.getString(R.string.license_wired_expired_tips), ShadowToast.getTextOfLatestToast())
    }
}
