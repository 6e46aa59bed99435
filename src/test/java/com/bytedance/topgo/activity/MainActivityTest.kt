/*
 * Robolectric tests for the home screen and what it leads to: apps, banners, the app list and
 * search, OTP accounts, VPN mode and switch, agreement and notification prompts, and a notice
 * shown again. Most tests get a signed-in MainActivity and HomeFragment from openHome, which adds
 * both to opened, while homeShowsUserAndApps walks the login pages itself. The activities and
 * fragments created here are never destroyed and may stay registered on the default EventBus, so
 * stopListening unregisters everything in opened after each test. Tests that change shared server
 * settings restore them in finally blocks, because every test uses the same AppStart.server.
 */
package com.bytedance.topgo.activity

import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.Fragment
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.service.ReportInternalIpService
import com.bytedance.topgo.utils.NetworkUtils
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.bytedance.topgo.fragment.LoginInputFragment
import com.nova.novalink.R
import android.app.Activity
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.base.otp.AccountDb
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.WgaVpnService
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.bytedance.topgo.fragment.HomeAppListFragment
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import unnamed.AccountDbProvider
import unnamed.VpnSelectedPreference
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppStore

/** The home screen as the app opens it after a password login against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The current destination of the login navigation host, or null while the host fragment has
     * not been added yet.
     */
    private fun page(activity: LoginActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.login_nav_host)?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun homeShowsUserAndApps() {
        // Earlier internal-address reports for this account are removed first, under the tenant's
        // lock as the final wait also takes it. The final wait can then match only a report sent
        // during this test.
        synchronized(AppStart.server.tenant) { AppStart.server.tenant.reports.removeIf { it["user"] == "alice" && "internal_ip" in it } }
        // The server's URL and certificate are stored as the activated host before LoginActivity
        // opens.
        AppStore.getInstance().putString("activate_host", AppStart.server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", AppStart.server.certPem)
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)).setup().get()
        AppStart.waitFor { (page(login) as? LoginAccountFirstFragment)?.view != null }
        val first = page(login) as LoginAccountFirstFragment
        AppStart.waitFor { first.mBinding.layoutPrivacyFeilian.childCount > 0 }
        // A click toggles the agreement, so it is clicked only when it is not yet checked.
        if (!first.isPrivacyChecked()) first.mBinding.layoutPrivacyFeilian.getChildAt(0).performClick()
        first.mBinding.etLoginAccount.setText("alice")
        first.mBinding.loginBtnNext.performClick()
        AppStart.waitFor { (page(login) as? LoginInputFragment)?.view != null }
        val input = page(login) as LoginInputFragment
        input.mBinding.etPassword.binding.passwordInput.setText("Alice#2024")
        input.mBinding.loadingButton.performClick()
        var next: Intent? = null
        // The intent LoginActivity starts after the password is captured here and used below to
        // build the main screen.
        AppStart.waitFor { shadowOf(login).nextStartedActivity?.also { next = it } != null }

        // The main activity goes into opened so that its bus registration is undone after the
        // test.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { opened += it }
        var home: HomeFragment? = null
        // getHomeFragment may return null, or a fragment without a view, at first. The wait keeps
        // the first one that has a view.
        AppStart.waitFor { main.getHomeFragment()?.also { home = it }?.view != null }
        // Both the user name and the People entry must be present before the full name and the app
        // order are compared.
        AppStart.waitFor { home!!.mBinding.tvUserName.text.isNotEmpty() && "People" in AppStart.texts(home!!.mBinding.rvApps) }
        opened += home!!
        assertEquals("Alice Example", home!!.mBinding.tvUserName.text.toString())
        assertEquals(listOf("Office", "mail", "People", "wiki"), AppStart.texts(home!!.mBinding.rvApps))

        // The device's internal address is reported with the signed-in session.
        val report = generateSequence { shadowOf(main).nextStartedService }.last { it.component?.className == ReportInternalIpService::class.java.name }
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given one start command.
        Robolectric.buildService(ReportInternalIpService::class.java, report).create().startCommand(0, 1)
        // The expected report carries this address wrapped as a JSON object with one ip field.
        val ip = NetworkUtils.getIpAddress(true)
        AppStart.waitFor { synchronized(AppStart.server.tenant) { AppStart.server.tenant.reports.any { it["user"] == "alice" && it["internal_ip"] == """{"ip":"$ip"}""" } } }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screens stay alive after a test: they stop listening, so later tests' events reach only theirs. */
    @After
    fun stopListening() {
        // EventBus.getDefault is one bus shared by every test in the process. The isRegistered
        // check skips objects that never subscribed.
        val bus = EventBus.getDefault()
        opened.forEach { if (bus.isRegistered(it)) bus.unregister(it) }
        opened.clear()
    }

    /**
     * Every activity and fragment a test creates that may subscribe to the bus. The list is
     * emptied after each test.
     */
    private val opened = mutableListOf<Any>()

    /**
     * AppStart.openHome returns the main activity and its home fragment, and both are recorded for
     * unregistering.
     */
    private fun openHome(): Pair<MainActivity, HomeFragment> = AppStart.openHome().also { opened += it.first; opened += it.second }

    /** The activities the screen started, oldest first. */
    private fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /**
     * Fails the test unless a dialog has been shown and is still showing.
     */
    private fun latestDialog(): android.app.Dialog = ShadowDialog.getLatestDialog()!!.also { assertTrue(it.isShowing) }

    @Test
    fun bannerClickIsReportedAndOpensItsLink() {
        val (main, home) = openHome()
        // The banner's holder is created and bound by hand at position 0, so its image can be
        // clicked without laying out the banner.
        val banner = home.mBinding.banner
        AppStart.waitFor { banner.adapter.itemCount > 0 }
        val holder = banner.adapter.onCreateViewHolder(banner.recyclerView, 0)
        banner.adapter.onBindViewHolder(holder, 0)
        holder.image.performClick()
        val link = "https://wiki.standin.test/news"
        // The server records the banner's link in bannerClicks, and the same link is opened in
        // CommonWebviewActivity as its url extra.
        AppStart.waitFor { link in AppStart.server.tenant.bannerClicks }
        assertEquals(link, started(main).last { it.component?.className == CommonWebviewActivity::class.java.name }.getStringExtra("url"))
    }

    @Test
    fun labEntriesAndAllApplicationsByGroup() {
        val (main, home) = openHome()
        // The toolbox row holds the lab entries, and wiki is the only one.
        AppStart.waitFor { AppStart.texts(home.mBinding.rvToolbox).isNotEmpty() }
        assertEquals(listOf("wiki"), AppStart.texts(home.mBinding.rvToolbox))
        home.mBinding.tvAppsAll.performClick()
        // The all-apps tap only records an AppListActivity intent, and the list screen is built
        // from that intent here.
        val intent = started(main).last { it.component?.className == AppListActivity::class.java.name }
        val list = Robolectric.buildActivity(AppListActivity::class.java, intent).setup().get()
        val host = list.supportFragmentManager.findFragmentById(R.id.applist_nav_host) as NavHostFragment
        var fragment: HomeAppListFragment? = null
        // Waits until the primary navigation fragment is a HomeAppListFragment whose groupAdapter
        // is set, so its rows are backed by data.
        AppStart.waitFor { (host.childFragmentManager.primaryNavigationFragment as? HomeAppListFragment)?.also { fragment = it }?.groupAdapter != null }
        val rows = fragment!!.mBinding.rvApps
        AppStart.waitFor { "hr" in AppStart.texts(rows) }
        // Only rows the list has created are read, so hr being present is the wait condition. The
        // last group appears only after the scroll below.
        assertEquals(listOf(app.getString(R.string.layout_search), app.getString(R.string.home_common_app_title), "wiki", "Office", "wiki", "mail", "People", "hr"),
            AppStart.texts(rows))
        // Scrolling to the last position brings the default group's title and its git entry into
        // the created rows.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        AppStart.waitFor { AppStart.texts(rows).takeLast(2) == listOf(app.getString(R.string.apps_group_default), "git") }
    }

    @Test
    fun searchOpensThePickedAppAndKeepsItInTheHistory() {
        // Here AppListActivity is opened straight after sign-in, without the home screen.
        AppStart.signIn()
        val list = Robolectric.buildActivity(AppListActivity::class.java, Intent(app, AppListActivity::class.java)).setup().get()
        val host = list.supportFragmentManager.findFragmentById(R.id.applist_nav_host) as NavHostFragment
        val page = { host.childFragmentManager.primaryNavigationFragment }
        AppStart.waitFor { (page() as? HomeAppListFragment)?.groupAdapter != null }
        (page() as HomeAppListFragment).groupAdapter!!.clickCallback!!.onCallback(1)
        // The group adapter's click callback with 1, run just above, navigates to the search page.
        // The wait covers that navigation.
        AppStart.waitFor { (page() as? HomeAppSearchFragment)?.view != null }
        val search = page() as HomeAppSearchFragment
        search.mBinding.etSearch.setText("mai")
        // Typing mai narrows the results to mail alone.
        AppStart.waitFor { AppStart.texts(search.mBinding.rvSearch) == listOf("mail") }
        val holder = search.adapter.onCreateViewHolder(search.mBinding.rvSearch, 0)
        search.adapter.onBindViewHolder(holder, 0)
        holder.binding.root.performClick()
        // Picking mail starts an activity carrying mail's URL as the url extra.
        AppStart.waitFor { started(list).any { it.getStringExtra("url") == "https://mail.standin.test/" } }

        // Back on the list and into the search page again, with nothing typed this time: the only
        // row shown must be mail, kept from the pick above.
        search.findNavController().popBackStack()
        AppStart.waitFor { page() is HomeAppListFragment }
        (page() as HomeAppListFragment).groupAdapter!!.clickCallback!!.onCallback(1)
        // page() !== search ensures a new search fragment is checked, not the one left behind.
        AppStart.waitFor { (page() as? HomeAppSearchFragment)?.view != null && page() !== search }
        AppStart.waitFor { AppStart.texts((page() as HomeAppSearchFragment).mBinding.rvSearch) == listOf("mail") }
    }

    @Test
    fun otpAccountIsDeletedAfterTheConfirmDialog() {
        val (_, home) = openHome()
        val db = AccountDbProvider.getAccountDb()
        // The account is written straight into the OTP database, and refreshOtpLayout reloads the
        // layout from it.
        db.saveAccount("Acme", "bob@acme.test", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ", "SHA1", 0, 9, "6", "30")
        home.refreshOtpLayout()
        val layout = home.mBinding.otpLayout
        // Scrolls to the end on every poll, because the new account may sit below the rows the
        // list has created.
        AppStart.waitFor { layout.recyclerView.scrollToPosition(layout.mAdapter.itemCount - 1); AppStart.texts(layout).any { "bob@acme.test" in it } }
        val bean = layout.mOtpList.first { it.email == "bob@acme.test" }
        // Clicking the item only opens a confirmation dialog. The delete follows its positive
        // button.
        layout.mAdapter.onItemClickListener!!.onCallback(bean)
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // idle runs the work posted by the button before the dialog, the list and the database are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse(AppStart.texts(layout).any { "bob@acme.test" in it })
        // The database row for the account must be gone as well as the list entry. The cursor is
        // closed afterwards.
        val cursor = db.database.query("accounts", null, "name = ?", arrayOf("bob@acme.test"), null, null, null)
        assertTrue(AccountDb.isCursorEmpty(cursor))
        AccountDb.closeCursor(cursor)
    }

    @Test
    fun otpBottomSheetScansAndTheScannedAccountIsAdded() {
        val (main, home) = openHome()
        // The more button opens a bottom sheet. Its scan item closes the sheet and starts
        // ScannerNativeActivity.
        home.mBinding.ivOtpMore.performClick()
        val sheet = home.otpBottomSheet!!
        assertTrue(sheet.isShowing)
        sheet.findViewById<android.view.View>(R.id.tv_otp_scan)!!.performClick()
        assertFalse(sheet.isShowing)
        val scan = started(main).last { it.component?.className == ScannerNativeActivity::class.java.name }
        // scanFromAlbum hands the scanner an otpauth URI as if it had been read from an image.
        AppStart.scanFromAlbum(scan, "otpauth://totp/Acme:carol%40acme.test?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&issuer=Acme")
        val layout = home.mBinding.otpLayout
        AppStart.waitFor { layout.recyclerView.scrollToPosition(layout.mAdapter.itemCount - 1); AppStart.texts(layout).any { "carol@acme.test" in it } }
        // The success dialog's message is otp_add_success_tips formatted with the app name.
        assertEquals(app.getString(R.string.otp_add_success_tips, app.getString(R.string.app_name)),
            latestDialog().findViewById<TextView>(android.R.id.message)?.text?.toString())
    }

    @Test
    fun vpnModeDialogSwitchesTheMode() {
        val (main, home) = openHome()
        // Waits for the settings and for more than one VPN location, so that both the dialog and
        // the node row have data.
        AppStart.waitFor { home.homeViewModel.settingAndOtpTime.value != null && (VpnLocationCacheManager.getVpnLocBeans()?.size ?: 0) > 1 }
        // The card shows the saved mode, as the VPN settings have it (split when none was chosen); the first tap on Full takes.
        assertEquals(app.getString(R.string.home_fp_vpn_mode_split), home.mBinding.tvVpnMode.text.toString())
        home.mBinding.llVpnMode.performClick()
        val dialog = latestDialog()
        val full = dialog.findViewById<android.view.View>(R.id.layout_full)
        // A row's colour is read from the current state of its background, which must be a
        // ColorDrawable. The colour before the click is taken as the unchosen one.
        val drawn = { row: android.view.View -> (row.background.current as android.graphics.drawable.ColorDrawable).color }
        val unchosen = drawn(full)
        full.performClick()
        // The mode is saved to VpnSelectedPreference by the click itself, before the toast is
        // awaited.
        assertEquals(VpnInfoBean.VpnMode.FULL, VpnSelectedPreference.getMode())
        // The chosen row is drawn apart from the other.
        assertTrue(drawn(full) != unchosen && drawn(dialog.findViewById(R.id.layout_split)) == unchosen)
        val toast = app.getString(R.string.home_vpn_mode_change_success, app.getString(R.string.home_fp_vpn_mode_full))
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == toast }

        // The server row closes the dialog (the card shows the node) for the VPN settings page; Split chosen there is the
        // card's mode back home, and Full takes again.
        dialog.findViewById<android.view.View>(R.id.layout_server).performClick()
        // idle lets the dialog close and the navigation to the VPN settings page run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(home.mBinding.tvVpnNode.text.isNotEmpty())
        var settings: com.bytedance.topgo.fragment.VpnSettingFragment? = null
        AppStart.waitFor { (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager
            ?.primaryNavigationFragment as? com.bytedance.topgo.fragment.VpnSettingFragment)?.also { settings = it }?.view != null }
        // Split is chosen on the settings page, and the page is left through its back button.
        settings!!.mBinding.layoutSplit.performClick()
        settings!!.mBinding.toolbarRlBack.performClick()
        AppStart.waitFor { home.view != null }
        assertEquals(app.getString(R.string.home_fp_vpn_mode_split), home.mBinding.tvVpnMode.text.toString())
        home.mBinding.llVpnMode.performClick()
        val again = latestDialog()
        // The reopened dialog marks Split as selected, matching the card.
        assertTrue(again.findViewById<android.view.View>(R.id.layout_split).isSelected)
        again.findViewById<android.view.View>(R.id.layout_full).performClick()
        assertEquals(VpnInfoBean.VpnMode.FULL, VpnSelectedPreference.getMode())
        // Dismissing and idling leaves no dialog showing for the next test.
        again.dismiss()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The host's part: Robolectric creates no bound service, so the engine's binder is handed to the app's bind. */
    private fun engine(): android.os.IBinder {
        // A null prepare result makes VpnService.prepare report that no user consent is needed.
        ShadowVpnService.setPrepareResult(null)
        // The service is created through Robolectric and its onBind binder is taken. This is the
        // binder the app receives when it binds.
        val binder = Robolectric.buildService(WgaVpnService::class.java).create().get().onBind(Intent(app, WgaVpnService::class.java))!!
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WgaVpnService::class.java), binder)
        return binder
    }

    /** An expired VPN licence: the mode row and the switch both refuse. */
    @Test
    fun vpnModeAndSwitchAreRefusedWhileTheVpnLicenceIsExpired() {
        engine()
        // vpnStatus is set to 2 for this test and put back to -1 in finally, the value the other
        // tests run with.
        AppStart.server.tenant.vpnStatus = 2
        try {
            val (_, home) = openHome()
            AppStart.waitFor { home.homeViewModel.settingAndOtpTime.value != null }
            home.mBinding.llVpnMode.performClick()
            assertEquals(app.getString(R.string.license_vpn_expired_tips), ShadowToast.getTextOfLatestToast())
            // No dialog is showing, so the mode dialog did not open.
            assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
            // Resetting toasts ensures the next check sees only the switch's toast.
            ShadowToast.reset()
            home.mBinding.swVpn.performClick()
            assertEquals(app.getString(R.string.license_vpn_expired_tips), ShadowToast.getTextOfLatestToast())
            assertFalse(home.mBinding.swVpn.isChecked)
            // Half a second of real time gives any connect request time to reach the server, which
            // must still have no peers.
            Thread.sleep(500)
            assertTrue(AppStart.server.vpn.peers.isEmpty())
        } finally {
            AppStart.server.tenant.vpnStatus = -1
        }
    }

    @Test
    fun vpnSwitchShowsTheGatewaysRefusal() {
        val binder = engine()
        // vpnStatus 0 with vpnEnable off: the refusal asserted below is the server's message. Both
        // values are restored in finally.
        AppStart.server.tenant.vpnStatus = 0
        AppStart.server.tenant.vpnEnable = false
        try {
            val (main, home) = openHome()
            // Waits until the main activity's VPN operator holds the engine's binder and the
            // locations are loaded, so the switch reaches the service.
            AppStart.waitFor { main.vpnOperator?.vpnManager === binder && VpnLocationCacheManager.getVpnLocBeans() != null }
            home.mBinding.swVpn.performClick()
            AppStart.waitFor { ShadowToast.getTextOfLatestToast() == "VPN is not enabled for this company" }
            assertFalse(home.mBinding.swVpn.isChecked)
        } finally {
            AppStart.server.tenant.vpnStatus = -1
            AppStart.server.tenant.vpnEnable = true
        }
    }

    /** The dialog shown with [message], as a user sees it. */
    private fun dialogSaying(message: String): android.app.Dialog {
        var shown: android.app.Dialog? = null
        // Searches the shown dialogs from newest to oldest for one still showing whose window text
        // contains the message, and keeps it.
        AppStart.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && AppStart.texts(it.window!!.decorView).contains(message) }?.also { shown = it } != null }
        return shown!!
    }

    @Test
    fun changedAgreementIsSignedAgainFromTheMainScreen() {
        val tenant = AppStart.server.tenant
        // mustResign makes the server ask the account to sign the agreement again. It is changed
        // under the tenant's lock, like the other tenant updates here.
        synchronized(tenant) { tenant.login.mustResign += "alice" }
        try {
            openHome()
            val dialog = dialogSaying("Please read 《Stand-in Company privacy policy》 before you go on.") as androidx.appcompat.app.AlertDialog
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            // Signing has reached the server once the account is no longer in mustResign.
            AppStart.waitFor { synchronized(tenant) { "alice" !in tenant.login.mustResign } }
            assertFalse(dialog.isShowing)
        } finally {
            synchronized(tenant) { tenant.login.mustResign -= "alice" }
        }
    }

    @Test
    fun pushEnabledConfigAsksToTurnNotificationsOn() {
        val tenant = AppStart.server.tenant
        // With notifications off and systemPushEnable on, the home screen shows the push
        // permission prompt.
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        synchronized(tenant) { tenant.systemPushEnable = true }
        try {
            val (main, _) = openHome()
            val dialog = dialogSaying(app.getString(R.string.mfa_push_permission_tips)) as androidx.appcompat.app.AlertDialog
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // The last activity started is the app's notification settings page, with this package
            // given in EXTRA_APP_PACKAGE.
            val settings = started(main).last()
            assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
            assertEquals(app.packageName, settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
        } finally {
            synchronized(tenant) { tenant.systemPushEnable = false }
        }
    }

    @Test
    fun notificationBannerComesBackFromTheCache() {
        val (_, home) = openHome()
        // postSticky keeps the event on the bus after delivery. The second home screen below must
        // show the same text.
        EventBus.getDefault().postSticky(WsNotifyMsgBean().apply { content = "Maintenance tonight" })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Maintenance tonight", home.mBinding.tvNotify.text.toString())
        Thread.sleep(200)
        val again = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().also { opened += it }
        var next: HomeFragment? = null
        // next !== home ensures the check reads the new fragment, not the first one.
        AppStart.waitFor { again.getHomeFragment()?.also { next = it }?.view != null && next !== home && next!!.mBinding.tvNotify.text.isNotEmpty() }
        opened += next!!
        assertEquals("Maintenance tonight", next!!.mBinding.tvNotify.text.toString())
    }
}
