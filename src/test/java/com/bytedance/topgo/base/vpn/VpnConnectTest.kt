/*
 * Robolectric tests that drive VpnOperatorImplKt and WgaVpnService against a test server, covering
 * connect, disconnect, library-requested reconnect, node detection and three failure paths. setUp
 * points AppStore at the server, signs in over the API, saves the returned OTP secret as account
 * 1, and binds a real WgaVpnService binder. Each test reads the operator's vpnStatus through the
 * local waitFor. ShadowBuilder stands in for VpnService.Builder so the tunnel can be built on the
 * JVM. tearDown disconnects, waits until the status is no longer success, then stops the server.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.AppStart
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import com.bytedance.topgo.bean.VpnInfoBean
import com.nova.novalink.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.platform.Platform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.net.InetAddress
import org.robolectric.shadows.ShadowVpnService
import com.tencent.mmkv.MMKV
import standin.ShadowWireguard
import standin.StandInServer
import com.bytedance.topgo.utils.http.HttpsClientUtil
import unnamed.AccountDbProvider
import unnamed.ApiService
import unnamed.AppStore
import unnamed.ServiceLocator

/** The home card's VPN jobs through VpnOperatorImplKt and WgaVpnService against the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VpnConnectTest.ShadowBuilder::class])
class VpnConnectTest {
    /**
     * Android's VpnService.Builder parses addresses with libcore's InetAddress.parseNumericAddress and establish()
     * needs the system's VPN service; here addresses are parsed by the JVM and the tun device is a pipe.
     */
    @Implements(VpnService.Builder::class)
    class ShadowBuilder {
        /**
         * The Builder instance being shadowed. Each override returns it unchanged, so calls keep
         * chaining.
         */
        @RealObject
        lateinit var builder: VpnService.Builder

        /**
         * Parses the address only to reject a malformed one, since getByName throws
         * UnknownHostException. Nothing is recorded, and the prefix is ignored.
         */
        @Implementation
        fun addAddress(address: String, prefix: Int): VpnService.Builder = builder.also { InetAddress.getByName(address) }

        @Implementation
        fun addRoute(address: String, prefix: Int): VpnService.Builder = builder.also { InetAddress.getByName(address) }

        @Implementation
        fun addDnsServer(address: String): VpnService.Builder = builder.also { InetAddress.getByName(address) }

        /**
         * Returns the read end of a new pipe as the tun descriptor. The write end is not kept.
         */
        @Implementation
        fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.createPipe()[0]
    }

    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Calls getInstance on every access. The operator's state, including vpnStatus, carries across
     * tests, which is why setUp clears it.
     */
    private val operator get() = VpnOperatorImplKt.getInstance(true, true)

    @Before
    fun setUp() {
        // Installs AppStart's TrustPlatform as OkHttp's platform before any client here is built.
        // tearDown does the same again.
        Platform.resetForTests(AppStart.TrustPlatform())
        server = StandInServer.start(0)
        AppStore.getInstance().putString("activate_host", server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", server.certPem)
        // Resets the static factory, so none carried over from an earlier test is used with this
        // server's certificate.
        HttpsClientUtil.protectedSSLSocketFactory = null
        VpnLocationCacheManager.clear()
        // Signed in as the app does it: the session cookies, and the company OTP saved as account 1.
        val login = ServiceLocator.instance.create(ApiService::class.java)
            .login(RequestBody.create("application/json".toMediaTypeOrNull(), """{"account":"alice","password":"Alice#2024"}""")).blockingFirst()
        // The login response's url carries the OTP secret as its secret query parameter.
        val secret = Uri.parse(login.data!!.url).getQueryParameter("secret")
        // Saved as account id 1. The refusal test deletes this id, which shows the connection uses
        // it.
        AccountDbProvider.getAccountDb().saveAccount("StandIn", "alice", secret, "SHA1", 1, 0, "6", "30")
        // The user has granted the VPN permission before; the service is bound as on the home page.
        ShadowVpnService.setPrepareResult(null)
        val binder = Robolectric.buildService(WgaVpnService::class.java).create().get().onBind(Intent(app, WgaVpnService::class.java))
        // bindService then receives the binder of a real created WgaVpnService.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WgaVpnService::class.java), binder)
        operator.bindService(app)
        // Cleared so connect's wait can only end on this test's result.
        operator.vpnStatus.value = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        operator.disconnectVpn()
        // Waits until the status is no longer success before stopping the server, so the
        // disconnect can still reach the gateway.
        waitFor { operator.vpnStatus.value?.entity?.status != ConnStatus.ConnStatusSuccess }
        server.stop()
        Platform.resetForTests(AppStart.TrustPlatform())
    }

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 20 ms each round. It returns
     * quietly on timeout, so the assert that follows is what fails. For example, a condition that
     * turns true after 55 ms ends the wait on about the fourth check.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The card's switch: node detection, then the permission check whose result starts the connection. */
    private fun connect(): VpnInfoBean {
        // Detection runs first, so a location exists for the connection to pick.
        operator.requestNodeDetection()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        operator.connectVpn(activity, object : VpnOperatorImplKt.OnPermissionCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) =
                operator.onActivityResult(requestCode, resultCode, data)
        })
        // The first non-null status after the reset in setUp is taken as the outcome, whether
        // success or failure.
        waitFor { operator.vpnStatus.value != null }
        return operator.vpnStatus.value!!
    }

    @Test
    fun connectThenDisconnect() {
        val bean = connect()
        assertEquals(ConnStatus.ConnStatusSuccess, bean.entity!!.status)
        assertEquals("Local", bean.location!!.name)
        // The gateway keys its peers by the client's public key. The address it gave that peer
        // must be the tunnel's localAddr.
        val peer = server.vpn.peers[bean.entity!!.params!!.localParams.localPublicKey]!!
        assertEquals(peer.address, bean.entity!!.params!!.localAddr)
        // The peer's reported flag is set asynchronously, so it is awaited before the assert.
        waitFor { peer.reported }
        assertTrue(peer.reported)

        operator.disconnectVpn()
        waitFor { operator.vpnStatus.value?.entity?.status == ConnStatus.ConnStatusUserBreak }
        assertEquals(ConnStatus.ConnStatusUserBreak, operator.vpnStatus.value!!.entity!!.status)
        // After the user's disconnect, the gateway must drop the peer.
        waitFor { server.vpn.peers.isEmpty() }
        assertTrue(server.vpn.peers.isEmpty())
    }

    @Test
    fun libraryReconnectRequestOpensANewSession() {
        val old = connect().entity!!.params!!.localParams.localPublicKey
        // The library's reconnect request must open a new session with a new key pair.
        ShadowWireguard.requestReconnect()
        waitFor { operator.getCurrentStatus()?.entity?.reConnectStatus == ConnStatus.ConnStatusSuccess }
        val params = operator.getCurrentStatus()!!.entity!!.params!!
        assertTrue(params.localParams.localPublicKey != old)
        assertEquals(server.vpn.peers[params.localParams.localPublicKey]!!.address, params.localAddr)
        // The session left is reported as disconnected: the gateway holds only the new one.
        assertEquals(setOf(params.localParams.localPublicKey), server.vpn.peers.keys)
    }

    @Test
    fun nodeDetectionProbesTheWireGuardPort() {
        // With vpn_udp_test_enabled the location is timed by 0x81 probes to its node's vpn_port (UDP, then TCP).
        MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE).encode("vpn_udp_test_enabled", true)
        try {
            operator.requestNodeDetection()
            // With probing on, the Local location's first node must come out reachable. Its port
            // must be the gateway's vpn_port.
            waitFor { VpnLocationCacheManager.getVpnLocBeans()?.firstOrNull { it.name == "Local" }?.vpnDotBeans?.get(0)?.testOk == true }
            val local = VpnLocationCacheManager.getVpnLocBeans()!!.first { it.name == "Local" }
            assertTrue(local.vpnDotBeans[0].testOk)
            assertEquals(server.vpn.port, local.vpnDotBeans[0].vpnPort)
        } finally {
            // Written back to false, so later tests don't probe.
            MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE).encode("vpn_udp_test_enabled", false)
        }
    }

    @Test
    fun gatewayRefusalLeavesTheVpnOffWithItsMessage() {
        // With account 1 deleted, the gateway refuses the dynamic code. Its message is shown, and
        // no peer is created.
        AccountDbProvider.getAccountDb().delete(1)
        val bean = connect()
        assertEquals(ConnStatus.ConnStatusOther, bean.entity!!.status)
        assertEquals("Dynamic code is wrong", bean.entity!!.errorMessage)
        assertTrue(server.vpn.peers.isEmpty())
    }

    @Test
    fun gatewayHttpErrorLeavesTheVpnOff() {
        // Removing POST /vpn/conn from server.authed makes that call fail at the HTTP level. The
        // app reports this as its own error code and the vpn_http_error text.
        server.authed.remove("POST /vpn/conn")
        val bean = connect()
        assertEquals(ConnStatus.ConnStatusOther, bean.entity!!.status)
        assertEquals(21020404, bean.entity!!.errorCode)
        assertEquals(app.getString(R.string.vpn_http_error), bean.entity!!.errorMessage)
    }

    @Test
    fun untrustedGatewayCertificateLeavesTheVpnOff() {
        operator.requestNodeDetection()
        // Locations are cached first, while the certificate is still trusted, so only the
        // connection itself meets the untrusted gateway.
        waitFor { VpnLocationCacheManager.getVpnLocBeans()?.isNotEmpty() == true }
        // A fresh start of an app that trusts no self-signed certificate: the gateway's is checked against the system's roots.
        AppStore.getInstance().putString("self_signed_cert", "")
        HttpsClientUtil.protectedSSLSocketFactory = null
        val bean = connect()
        // A certificate failure gets its own status, ConfigCertError, rather than ConnStatusOther.
        assertEquals(ConnStatus.ConfigCertError, bean.entity!!.status)
    }

}
