/*
 * Exercises MainActivity's drawer, settings page and account-security pages for a signed-in user.
 * AppStart.openHome reaches the home screen, and the main nav_host_fragment's primary fragment is
 * the current page. Started activities are read from the Robolectric activity shadow, dialogs from
 * ShadowDialog and messages from ShadowToast. Tests that change a password or log out sign in as a
 * fresh user made by user, so they do not disturb the shared account. The @After step turns
 * vibration back on because settingsLanguageAndVibrate switches it off.
 */
package com.bytedance.topgo.fragment

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.activity.AboutActivity
import com.bytedance.topgo.activity.AuthPermissionActivity
import com.bytedance.topgo.activity.DiagnoseEntryActivity
import com.bytedance.topgo.activity.LoginActivity
import com.bytedance.topgo.activity.MainActivity
import com.nova.novalink.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.User
import unnamed.AppStore
import unnamed.SettingPreference

/** The drawer, the settings page and the account pages, from MainActivity as login opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val tenant get() = AppStart.server.tenant

    @After
    fun vibrateBack() = SettingPreference.putBoolean("is_vibrate_enable", true)

    private fun page(main: MainActivity): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    private inline fun <reified T : Fragment> waitPage(main: MainActivity): T {
        AppStart.waitFor { page(main) is T && page(main)!!.view != null }
        return page(main) as T
    }

    /**
     * Positions are drawer adapter positions: 0 opens account security, 1 diagnosis, 2 auth
     * permission, 3 about and 4 settings. The wait lets the RecyclerView bind the row before it is
     * clicked.
     */
    private fun drawer(main: MainActivity, position: Int) {
        AppStart.waitFor { main.mBinding.rvMenu.findViewHolderForAdapterPosition(position) != null }
        main.mBinding.rvMenu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue. The value is
     * captured inside the check because the check itself consumes it, and each call yields the
     * next started activity once.
     */
    private fun started(main: MainActivity): Intent {
        var next: Intent? = null
        AppStart.waitFor { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * Presses the positive button of the latest dialog, whether it is an AppCompat AlertDialog or
     * a platform one; any other dialog type fails the cast.
     */
    private fun confirm() {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** A user of its own, so that changing a password or logging out leaves the other tests' users alone. */
    private fun user(account: String) = User(account, "Old#2024", "User $account", "$account@standin.test", "1390000${tenant.users.size}", 2000L + tenant.users.size)
        .also { tenant.users += it }

    @Test
    fun drawerItems() {
        val (main, _) = AppStart.openHome()
        AppStart.waitFor { AppStore.getInstance().getString("ur_email", "").isNotEmpty() }
        main.mBinding.ivCopy.performClick()
        val clip = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("alice@standin.test", clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(main.getString(R.string.home_drawer_email_copied), ShadowToast.getTextOfLatestToast())
        // Drawer items that open pages are checked by waiting for the fragment; items that open
        // activities are checked by the intent started.
        drawer(main, 0)
        waitPage<AccountSecurityHomeFragment>(main)
        drawer(main, 4)
        waitPage<SettingFragment>(main)
        drawer(main, 1)
        assertEquals(DiagnoseEntryActivity::class.java.name, started(main).component!!.className)
        drawer(main, 2)
        assertEquals(AuthPermissionActivity::class.java.name, started(main).component!!.className)
        drawer(main, 3)
        assertEquals(AboutActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun settingsLanguageAndVibrate() {
        val (main, _) = AppStart.openHome()
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.action_global_settingFragment)
        val settings = waitPage<SettingFragment>(main)
        settings.mBinding.tvLanguage.performClick()
        // The language row hands off to the system locale settings instead of a page in the app.
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, started(main).action)
        assertTrue(settings.mBinding.swVibrate.isChecked)
        // The switch starts checked, so one click turns it off. Both the activity's vibrateEnabled
        // flag and the stored preference must follow.
        settings.mBinding.swVibrate.performClick()
        AppStart.waitFor { !main.vibrateEnabled }
        assertFalse(SettingPreference.isVibrateEnabled(main))
    }

    @Test
    fun logoutClearsAllButActivation() {
        // A fresh user, so the logout ends only this account's sessions.
        val account = user("lena").account
        val (main, _) = AppStart.openHome(account, "Old#2024")
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.action_global_settingFragment)
        waitPage<SettingFragment>(main).mBinding.btnLogout.performClick()
        // Logout asks for confirmation first; only after the positive button does LoginActivity
        // start.
        confirm()
        val login = started(main)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // a task of its own, the signed-in screens cleared: back doesn't return to them
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // After logout the tenant holds no session for the account and has a report whose status
        // mentions logout. The activation host survives, while the stored email is gone.
        assertTrue(tenant.sessions.values.none { it.user.account == account })
        assertTrue(tenant.reports.any { it["user"] == account && it["status"]?.contains("logout") == true })
        assertEquals(AppStart.server.baseUrl, AppStore.getInstance().getString("activate_host", ""))
        assertEquals("", AppStore.getInstance().getString("ur_email", ""))
    }

    @Test
    fun passwordChangeWrongOldThenRight() {
        val account = user("pete").account
        val (main, _) = AppStart.openHome(account, "Old#2024")
        // Waits for the profile email to be stored so the account page can show it.
        AppStart.waitFor { AppStore.getInstance().getString("ur_email", "") == "pete@standin.test" }
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.action_global_accountHomeFragment)
        val home = waitPage<AccountSecurityHomeFragment>(main)
        assertEquals("pete@standin.test", home.mBinding.tvEmail.text.toString())
        home.mBinding.tvPwdChange.performClick()
        val change = waitPage<AccountPasswordChangeFragment>(main)
        // The wrong old password is tried first. The page shows the server's message and stays
        // open, so the same fields are reused with only the old password corrected.
        change.pwdBinding.etOldPassword.binding.passwordInput.setText("Wrong#2024")
        change.pwdBinding.etNewPassword.binding.passwordInput.setText("New#2025")
        change.pwdBinding.etConfirmPassword.binding.passwordInput.setText("New#2025")
        change.pwdBinding.loadingButton.performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == "Old password is wrong" }
        change.pwdBinding.etOldPassword.binding.passwordInput.setText("Old#2024")
        change.pwdBinding.loadingButton.performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.account_pwd_change_success) }
        waitPage<AccountSecurityHomeFragment>(main)
        // Moves the main looper 600 ms ahead. Only after that is LoginActivity expected among the
        // started activities.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        assertEquals(LoginActivity::class.java.name, started(main).component!!.className)
        // Signing in with the new password shows that the server stored it.
        AppStart.signIn(account, "New#2025")
    }

    @Test
    fun mfaPageWrongCodeThenRight() {
        val (main, _) = AppStart.openHome()
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.action_global_accountHomeFragment)
        waitPage<AccountSecurityHomeFragment>(main).mBinding.tvMfa.performClick()
        val mfa = waitPage<AccountMfaFragment>(main)
        assertEquals("verify", mfa.requireArguments().getString("issue"))
        // The link requests a code; the wait ends once the tenant outbox holds one for alice's
        // email.
        mfa.mBinding.tvLink.performClick()
        AppStart.waitFor { tenant.outbox["alice@standin.test"] != null }
        // Picks a code that differs from the sent one: 000000, unless that is the real code, in
        // which case 999999.
        mfa.mBinding.etInput.setText("000000".takeIf { it != tenant.outbox["alice@standin.test"] } ?: "999999")
        mfa.mBinding.loadingButton.performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == "Wrong or expired code" }
        // A wrong code leaves the same fragment instance as the current page.
        assertTrue(page(main) === mfa)
        mfa.mBinding.etInput.setText(tenant.outbox["alice@standin.test"])
        mfa.mBinding.loadingButton.performClick()
        waitPage<AccountSecurityHomeFragment>(main)
        assertEquals(main.getString(R.string.mfa_code_verify_success), ShadowToast.getTextOfLatestToast())
    }
}
