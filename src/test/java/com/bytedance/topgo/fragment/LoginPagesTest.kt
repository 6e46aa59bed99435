/*
 * Drives LoginActivity under Robolectric and checks which login page each path ends on, and with
 * what arguments. The @Before step writes AppStart.server's base URL and certificate PEM into
 * AppStore. Each test then opens a new activity, navigates to a starting page, fills a field and
 * clicks the loading button. It then waits for the next page. page reads the primary navigation
 * fragment of the login_nav_host child manager. waitPage waits until that fragment has the wanted
 * type and a view, then casts it.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.activity.LoginActivity
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.User
import unnamed.AppStore

/** The login pages the account lookup and the administrator's OTP lead to. */
@RunWith(RobolectricTestRunner::class)
class LoginPagesTest {
    /**
     * A getter rather than a stored value, so each read goes back to AppStart.server's current
     * tenant, which tests extend with users, pending entries and outbox codes.
     */
    private val tenant get() = AppStart.server.tenant

    @Before
    fun activate() {
        AppStore.getInstance().putString("activate_host", AppStart.server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", AppStart.server.certPem)
    }

    /**
     * Null while the nav host or its current destination is not attached, which is why waitPage
     * checks both the type and the view.
     */
    private fun page(activity: LoginActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.login_nav_host)?.childFragmentManager?.primaryNavigationFragment

    private inline fun <reified T : Fragment> waitPage(activity: LoginActivity): T {
        // Checking the view as well keeps a test from using a page whose view has not been created
        // yet.
        AppStart.waitFor { page(activity) is T && page(activity)!!.view != null }
        return page(activity) as T
    }

    private fun open(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)).setup().get()

    @Test
    fun accountPageRoutesByLookup() {
        val activity = open()
        waitPage<LoginAccountFirstFragment>(activity).findNavController().navigate(R.id.action_firstAccountFragment_to_accountFragment)
        val account = waitPage<LoginAccountFragment>(activity)
        account.mBinding.etInput.setText("carol")
        account.mBinding.loadingButton.performClick()
        val password = waitPage<LoginPasswordFragment>(activity)
        // Expects the lookup for carol to pass the auth list with password before email, in that
        // order, and to leave needMfa true on the account page's view model.
        assertEquals(arrayListOf("password", "email"), password.requireArguments().getStringArrayList("auth"))
        assertEquals(true, account.viewModel.needMfa)
    }

    @Test
    fun adminOtpWithInitialPasswordLeadsToNewPassword() {
        // erin is added to the users, marked pending and given 246810 in the outbox under her
        // email, the same code typed below; useStartPassword is set for her.
        val erin = User("erin", "Start#2024", "Erin Admin", "erin@standin.test", "13800000005", 1005, useStartPassword = true)
        tenant.users += erin
        tenant.pending["erin"] = erin
        tenant.outbox["erin@standin.test"] = "246810"
        val activity = open()
        waitPage<LoginAccountFirstFragment>(activity).findNavController().navigate(R.id.adminOtpFragment)
        val otp = waitPage<LoginAdminOtpFragment>(activity)
        // The account is set on the view model directly; only the code goes through the input
        // field.
        otp.viewModel.account = "erin"
        otp.mBinding.etInput.setText("246810")
        otp.mBinding.loadingButton.performClick()
        val set = waitPage<LoginPasswordSetFragment>(activity)
        assertNotNull(set.requireArguments().getSerializable("pwd_rule"))
        assertFalse(set.requireArguments().getBoolean("forget_password"))
        // The default of true in getBoolean means this only passes when force_password_change is
        // present and false, unlike forget_password, whose default is already false.
        assertFalse(set.requireArguments().getBoolean("force_password_change", true))
    }
}
