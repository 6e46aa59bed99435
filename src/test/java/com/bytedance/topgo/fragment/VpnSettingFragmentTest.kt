/*
 * Tests the VPN settings page reached from the home card. It covers the listed locations and their
 * ping results, the location and export carried into the next connection, and a mode change
 * applied to a running connection. setUp resets OkHttp's platform to AppStart.TrustPlatform, adds
 * three exports to the tenant, stores split mode with location Auto and clears the location cache.
 * openSettings waits for the home page's node detection to finish before opening the page. Tests
 * that connect call grantVpn first and disconnect in a finally block, waiting until the server has
 * no peers.
 */
package com.bytedance.topgo.fragment

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnConnectTest
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.base.vpn.WgaVpnService
import com.bytedance.topgo.bean.VpnInfoBean
import com.nova.novalink.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import unnamed.AccountDbProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.SettingPreference
import unnamed.VpnModeUtils
import unnamed.VpnNodeAdapter
import unnamed.VpnSelectedPreference

/** The VPN settings page as the home page opens it (nav_vpn_setting), against the stand-in's locations and exports. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VpnConnectTest.ShadowBuilder::class])
class VpnSettingFragmentTest {
    private val tenant get() = AppStart.server.tenant

    @Before
    fun setUp() {
        Platform.resetForTests(AppStart.TrustPlatform())
        // Frankfurt has status_code 1 with a message and the other two have 0; Hong Kong is the
        // default. The export test picks row 1 and expects Singapore, with id 2.
        tenant.vpnExports += listOf(
            mapOf("id" to 1, "name" to "Hong Kong", "status_code" to 0, "default" to true),
            mapOf("id" to 2, "name" to "Singapore", "status_code" to 0, "default" to false),
            mapOf("id" to 3, "name" to "Frankfurt", "status_code" to 1, "status_msg" to "Maintenance", "default" to false))
        // Each test starts from split mode and Auto, so a choice left by another test does not
        // carry over.
        VpnSelectedPreference.saveChoice(VpnInfoBean.VpnMode.SPLIT, "Auto", 0)
        VpnLocationCacheManager.clear()
    }

    @After
    fun tearDown() {
        // vpnExports lives on the shared tenant; without this, the next setUp would add a second
        // copy of all three.
        tenant.vpnExports.clear()
    }

    /** The VPN permission was granted before; the home page binds the service. */
    private fun grantVpn() {
        val app = RuntimeEnvironment.getApplication()
        // A null prepare result makes VpnService.prepare report that no consent is needed.
        ShadowVpnService.setPrepareResult(null)
        // Creates the service under Robolectric and registers its binder for bindService, so
        // binding to WgaVpnService from the app gets this binder.
        val binder = Robolectric.buildService(WgaVpnService::class.java).create().get().onBind(Intent(app, WgaVpnService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WgaVpnService::class.java), binder)
        // Puts alice's OTP secret from the tenant into the account database as a SHA1, six-digit
        // entry with a 30 second step.
        AccountDbProvider.getAccountDb().saveAccount("StandIn", "alice", tenant.user("alice")!!.otpSecret, "SHA1", 1, 0, "6", "30")
    }

    /** The home card's switch, until the VPN is on. */
    private fun connect(main: MainActivity): VpnInfoBean {
        // The returned status is the one whose entity first reports ConnStatusSuccess.
        main.getHomeFragment()!!.toggleVpn()
        AppStart.waitFor { operator.vpnStatus.value?.entity?.status == ConnStatus.ConnStatusSuccess }
        return operator.vpnStatus.value!!
    }

    /**
     * Fetched on each use through getInstance(true, true); the tests only read vpnStatus and call
     * disconnectVpn.
     */
    private val operator get() = VpnOperatorImplKt.getInstance(true, true)

    /** Home (its node detection done, the VPN on when [connected]), then VPN settings as the home card goes there. */
    private fun openSettings(connected: Boolean = false): Pair<MainActivity, VpnSettingFragment> {
        val (main, _) = AppStart.openHome()
        // The home page's own node detection runs first (the page's pings wait for no other run).
        AppStart.waitFor { SettingPreference.getVpnStatus() == tenant.vpnStatus }
        // The first wait ends when the stored VPN status matches the tenant's. This one ends when
        // the cached Local location's first dot tested ok and no ping run is active.
        AppStart.waitFor {
            VpnLocationCacheManager.getVpnLocBeans()?.any { it.name == "Local" && it.vpnDotBeans[0].testOk } == true && !VpnLocationPingManager.isRunning
        }
        // Connecting before navigating means the page opens with the VPN already on.
        if (connected) connect(main)
        return main to settingsFrom(main)
    }

    private fun settingsFrom(main: MainActivity): VpnSettingFragment {
        main.getHomeFragment()!!.findNavController().navigate(R.id.action_nav_home_to_nav_vpn_setting)
        var page: VpnSettingFragment? = null
        AppStart.waitFor { (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager
            ?.primaryNavigationFragment as? VpnSettingFragment)?.also { page = it }?.view != null }
        // The page is returned only once its split list shows Local with a successful ping, so its
        // rows carry delay text.
        AppStart.waitFor { page!!.secondaryNodeAdapter!!.currentList.any { it.name == "Local" && it.vpnDotBeans[0].testOk } }
        return page!!
    }

    private fun row(list: RecyclerView, name: String): VpnNodeAdapter.NodeViewHolder {
        // Finds the row by name in the adapter's current list, then takes the bound view holder at
        // that position.
        val position = (list.adapter as VpnNodeAdapter).currentList.indexOfFirst { it.name == name }
        return list.findViewHolderForAdapterPosition(position) as VpnNodeAdapter.NodeViewHolder
    }

    @Test
    fun locationsShowTheirPings() {
        val (_, page) = openSettings()
        assertEquals(listOf("Auto", "Local", "Cloud"), page.secondaryNodeAdapter!!.currentList.map { it.name })
        // The delay must be digits followed by ms, for example 23ms; the text goes into the
        // failure message so a mismatch shows it.
        val delay = row(page.mBinding.rvSplitNodes, "Local").binding.tvDelay.text
        assertTrue("delay: $delay", delay.matches(Regex("\\d+ms")))
    }

    @Test
    fun chosenLocationIsKeptForTheNextConnect() {
        val (main, page) = openSettings()
        // Clicking the row selects Local, but the choice is checked only after going back to the
        // home page.
        row(page.mBinding.rvSplitNodes, "Local").itemView.performClick()
        page.mBinding.toolbarRlBack.performClick()
        AppStart.waitFor { main.getHomeFragment()?.view != null }
        assertEquals("Local", VpnSelectedPreference.getLocation())
        // getFitVpnLocation for the current mode resolves to the saved location as well.
        assertEquals("Local", VpnUtils.getFitVpnLocation(main, VpnModeUtils.currentMode())!!.name)
    }

    /** A mode chosen while connected reconnects in it (MainActivity toasts the change). */
    @Test
    fun modeIsAppliedToAConnectedVpn() {
        grantVpn()
        val (main, page) = openSettings(connected = true)
        try {
            // The full-mode layout shows the full-mode list, and the mode is applied on going
            // back.
            page.mBinding.layoutFull.performClick()
            assertEquals(View.VISIBLE, page.mBinding.rvFullNodes.visibility)
            page.mBinding.toolbarRlBack.performClick()
            AppStart.waitFor { main.getHomeFragment()?.view != null }
            assertEquals(VpnInfoBean.VpnMode.FULL, VpnSelectedPreference.getMode())
            // The single peer on the server now runs in full mode.
            assertEquals("full", AppStart.server.vpn.peers.values.single().mode)
            val app = RuntimeEnvironment.getApplication()
            assertEquals(app.getString(R.string.home_vpn_mode_change_success, app.getString(R.string.home_fp_vpn_mode_full)),
                ShadowToast.getTextOfLatestToast())
        } finally {
            // Runs even when an assertion fails, so no peer is left connected for the next test.
            operator.disconnectVpn()
            AppStart.waitFor { AppStart.server.vpn.peers.isEmpty() }
        }
    }

    /** The export is sent on the next connect; a location chosen while connected moves the session before going back. */
    @Test
    fun chosenExportGoesToTheGatewayOnTheNextConnect() {
        grantVpn()
        val (main, page) = openSettings()
        // After Cloud is chosen, its export view appears with the select prompt, because no export
        // has been picked yet.
        row(page.mBinding.rvSplitNodes, "Cloud").itemView.performClick()
        AppStart.waitFor { row(page.mBinding.rvSplitNodes, "Cloud").binding.vExportHot.visibility == View.VISIBLE }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vpn_export_pelease_select),
            row(page.mBinding.rvSplitNodes, "Cloud").binding.tvExport.text.toString())
        row(page.mBinding.rvSplitNodes, "Cloud").binding.vExportHot.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Waits for the sheet's list to bind position 1, picks it and confirms, which sets the
        // page's selectedExport.
        AppStart.waitFor { sheet.findViewById<RecyclerView>(R.id.rv_export)!!.findViewHolderForAdapterPosition(1) != null }
        sheet.findViewById<RecyclerView>(R.id.rv_export)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        sheet.findViewById<View>(R.id.btn_export_confirm)!!.performClick()
        assertEquals("Singapore", page.selectedExport!!.name)
        page.mBinding.toolbarRlBack.performClick()
        AppStart.waitFor { main.getHomeFragment()?.view != null }
        assertEquals(2, VpnModeUtils.exportId())

        try {
            // The next connect goes to Cloud and sends export 2 to the server's single peer.
            assertEquals("Cloud", connect(main).location!!.name)
            assertEquals(2, AppStart.server.vpn.peers.values.single().exportId)

            // Changing the location while connected moves the session: on return the status shows
            // Local and is still a success.
            val again = settingsFrom(main)
            row(again.mBinding.rvSplitNodes, "Local").itemView.performClick()
            again.mBinding.toolbarRlBack.performClick()
            AppStart.waitFor { main.getHomeFragment()?.view != null }
            assertEquals("Local", operator.vpnStatus.value!!.location!!.name)
            assertEquals(ConnStatus.ConnStatusSuccess, operator.vpnStatus.value!!.entity!!.status)
        } finally {
            operator.disconnectVpn()
            AppStart.waitFor { AppStart.server.vpn.peers.isEmpty() }
        }
    }
}
