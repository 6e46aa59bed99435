/*
 * Robolectric tests for each way of signing in through LoginActivity: account then password, LDAP,
 * an emailed second-factor code, a first password change, a deep-link token, the error page shown
 * when the login setting is missing, a knock link, and a third-party entry on a large screen. The
 * activity hosts a navigation graph. page() reads the current destination from login_nav_host's
 * child fragment manager, and waitPage polls until that destination has the expected type and a
 * view. Success is judged by the next intent the activity starts, read from its Robolectric
 * shadow, which must name MainActivity.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.bytedance.topgo.fragment.LoginInputFragment
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppStore

/** Each way in, from LoginActivity as the app opens it, up to the home screen's intent. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server get() = AppStart.server

    @Before
    fun activate() {
        // Before every test, AppStore gets the server's base URL as activate_host and its PEM
        // certificate as self_signed_cert, so the app starts out activated against that server.
        AppStore.getInstance().putString("activate_host", server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", server.certPem)
    }

    private fun open(data: String? = null): LoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
        data?.let { intent.data = Uri.parse(it) }
        // setup() drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun page(activity: LoginActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.login_nav_host)?.childFragmentManager?.primaryNavigationFragment

    /**
     * reified T lets the is T check run at runtime. The view != null part also waits until the
     * fragment's view has been created.
     */
    private inline fun <reified T : Fragment> waitPage(activity: LoginActivity): T {
        AppStart.waitFor { page(activity) is T && page(activity)!!.view != null }
        return page(activity) as T
    }

    /**
     * Reading nextStartedActivity removes that intent from the shadow's queue, so each call sees
     * the next intent and gets null when none is left.
     */
    private fun started(activity: LoginActivity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    private fun waitStarted(activity: LoginActivity): String {
        var name: String? = null
        // Keeps the first non-null class name seen inside the wait, because reading again would
        // consume a different intent.
        AppStart.waitFor { started(activity)?.also { name = it } != null }
        return name!!
    }

    /** Ticks the agreement, types the account and goes on. */
    private fun account(activity: LoginActivity, account: String) {
        val first = waitPage<LoginAccountFirstFragment>(activity)
        // The wait needs the privacy row's first child to show text mentioning privacy. A click
        // toggles the agreement, so it is clicked only when it is not yet checked.
        AppStart.waitFor { first.mBinding.layoutPrivacyFeilian.childCount > 0 && first.mBinding.layoutPrivacyFeilian.getChildAt(0).text() }
        if (!first.isPrivacyChecked()) first.mBinding.layoutPrivacyFeilian.getChildAt(0).performClick()
        first.mBinding.etLoginAccount.setText(account)
        first.mBinding.loginBtnNext.performClick()
    }

    /**
     * Casts to TextView, so the view this is called on must be one.
     */
    private fun android.view.View.text() = (this as android.widget.TextView).text.contains("privacy")

    /**
     * Null arguments leave their fields as they are. The loading button submits whatever the page
     * currently holds.
     */
    private fun submit(page: LoginInputFragment, input: String? = null, password: String? = null, confirm: String? = null) {
        input?.let { page.mBinding.etInput.setText(it) }
        password?.let { page.mBinding.etPassword.binding.passwordInput.setText(it) }
        confirm?.let { page.mBinding.etPasswordConfirm.binding.passwordInput.setText(it) }
        page.mBinding.loadingButton.performClick()
    }

    /**
     * The wait ends only on a toast with exactly this text. Earlier toasts with other text do not
     * end it.
     */
    private fun waitToast(text: String) = AppStart.waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun accountLookupPasswordOpensMain() {
        val screen = AppStart.open(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        assertTrue(screen.texts.contains(screen.activity.getString(R.string.login_next)))
        val activity = screen.activity as LoginActivity
        account(activity, "alice")
        // waitPage takes its type from submit's LoginInputFragment parameter, so it waits for
        // whichever input page comes next.
        submit(waitPage(activity), password = "Alice#2024")
        assertEquals(MainActivity::class.java.name, waitStarted(activity))
    }

    @Test
    fun ldapLogin() {
        val activity = open()
        // The LDAP page is reached by running the navigation action directly, not by a tap.
        waitPage<LoginAccountFirstFragment>(activity).findNavControllerNavigate(R.id.action_firstAccountFragment_to_ldapFragment)
        submit(waitPage(activity), input = "bob", password = "Bob#2024")
        assertEquals(MainActivity::class.java.name, waitStarted(activity))
    }

    @Test
    fun secondFactorByEmailCode() {
        val activity = open()
        account(activity, "carol")
        submit(waitPage(activity), password = "Carol#2024")
        val mfa = waitPage<com.bytedance.topgo.fragment.LoginMfaFragment>(activity)
        mfa.mBinding.tvLink.performClick()
        // The server's outbox gains an entry for the address once the tvLink click has had a code
        // sent. That entry is then typed in as the second factor.
        AppStart.waitFor { server.tenant.outbox["carol@standin.test"] != null }
        submit(mfa, input = server.tenant.outbox["carol@standin.test"])
        assertEquals(MainActivity::class.java.name, waitStarted(activity))
    }

    @Test
    fun initialPasswordIsSet() {
        val activity = open()
        account(activity, "dave")
        // The initial-password page comes first. Then the page for setting a new password takes
        // the new value twice.
        submit(waitPage<com.bytedance.topgo.fragment.LoginInitPwdFragment>(activity), password = "Start#2024")
        submit(waitPage<com.bytedance.topgo.fragment.LoginPasswordSetFragment>(activity), password = "Dave#2025", confirm = "Dave#2025")
        assertEquals(MainActivity::class.java.name, waitStarted(activity))
        // The server's own record of the account now holds the new password.
        assertEquals("Dave#2025", server.tenant.user("dave")!!.password)
    }

    @Test
    fun deepLinkTokenLogin() {
        // A random token is registered on the server as a login for the test account and passed in
        // the deep link, so no page is filled in.
        val token = standin.Tenant.randomToken().also { server.tenant.login.tokens[it] = server.tenant.user("alice")!! }
        val activity = open("corplink://login?token=$token")
        assertEquals(MainActivity::class.java.name, waitStarted(activity))
    }

    @Test
    fun loginSetting404OpensErrorPageThenLogin() {
        // The server is shared by every test, so the finally block clears the flag even if an
        // assertion fails.
        server.tenant.login.settingMissing = true
        try {
            val activity = open()
            assertEquals(LoginError404Activity::class.java.name, waitStarted(activity))
            // The error screen is built here because the started intent is only recorded, not run.
            val error = Robolectric.buildActivity(LoginError404Activity::class.java).setup().get()
            // The setting is restored before the retry, so the retry leads back to LoginActivity.
            server.tenant.login.settingMissing = false
            error.binding.btnRetry.performClick()
            AppStart.waitFor { shadowOf(error).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        } finally {
            server.tenant.login.settingMissing = false
        }
    }

    /** Back on the first page from the LDAP page (its view made again): one lookup opens one password page. */
    @Test
    fun firstPageShownAgainLooksUpOnce() {
        val activity = open()
        waitPage<LoginAccountFirstFragment>(activity).findNavControllerNavigate(R.id.action_firstAccountFragment_to_ldapFragment)
        waitPage<com.bytedance.topgo.fragment.LoginAccountLdapFragment>(activity)
        activity.onBackPressed()
        account(activity, "alice")
        waitPage<com.bytedance.topgo.fragment.LoginPasswordFragment>(activity)
        // A single back stack entry means the first page navigated to the password page only once.
        assertEquals(1, activity.supportFragmentManager.findFragmentById(R.id.login_nav_host)!!.childFragmentManager.backStackEntryCount)
    }

    /** The knock page's link with its cookie (maxAge left empty: a session cookie): the cookie is kept, the login page opens. */
    @Test
    fun knockLinkKeepsItsCookieAndOpensLogin() {
        val data = Uri.parse("corplink://knock?name=knock_id&value=k1&domain=127.0.0.1&path=/&maxAge=")
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginError404Activity::class.java).setData(data)
        val error = Robolectric.buildActivity(LoginError404Activity::class.java, intent).setup().get()
        assertEquals("k1", AppStore.getInstance().cookies["knock_id"]!!.value)
        assertEquals(LoginActivity::class.java.name, shadowOf(error).nextStartedActivity.component!!.className)
        // The error page finishes itself after handing over to LoginActivity.
        assertTrue(error.isFinishing)
    }

    /** On a tablet the other ways in are icons; DingTalk's answer comes back through its callback entry. */
    @Test
    @Config(qualifiers = "large")
    fun dingtalkEntrySignsInThroughCallbackEntry() {
        // login screens of earlier tests stay open and would take DingTalk's answer: this test's get a bus of their own
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val activity = open()
        val first = waitPage<LoginAccountFirstFragment>(activity)
        // On the large configuration the wait needs the third-party area shown, exactly two auth
        // entries listed, and the privacy text in place.
        AppStart.waitFor { first.mBinding.layoutThirdLogin.isShown && first.mBinding.listAuthType.childCount == 2 && first.mBinding.layoutPrivacyFeilian.getChildAt(0).text() }
        // The agreement is clicked without checking its state first, unlike in account().
        first.mBinding.layoutPrivacyFeilian.getChildAt(0).performClick()
        // The entry is picked by its tv_auth label among the two. single fails if neither or both
        // match.
        val entry = (0 until 2).map { first.mBinding.listAuthType.getChildAt(it) }
            .single { it.findViewById<android.widget.TextView>(R.id.tv_auth).text == activity.getString(R.string.login_auth_dingtalk) }
        entry.performClick()
        // The click records an intent for the callback activity. Opening that intent through
        // AppStart.open completes the sign-in, after which the login screen starts MainActivity.
        val callback = shadowOf(activity).nextStartedActivity
        assertEquals("com.nova.novalink.ddshare.DDShareActivity", callback.component!!.className)
        AppStart.open(callback)
        assertEquals(MainActivity::class.java.name, waitStarted(activity))
    }

    @Test
    fun wrongPasswordEmptyFieldUnknownAccountShowMessages() {
        val activity = open()
        // An empty account is refused with a local message and no navigation, so the next call
        // finds the same first page.
        account(activity, "")
        waitToast(activity.getString(R.string.login_account_empty))
        account(activity, "nobody")
        // An account the server does not know yields the toast No such account.
        waitToast("No such account")
        account(activity, "alice")
        val password = waitPage<com.bytedance.topgo.fragment.LoginPasswordFragment>(activity)
        // An empty password gets the local message. A wrong one gets the server's refusal, and
        // both appear on the same password page.
        submit(password, password = "")
        waitToast(activity.getString(R.string.login_password_empty))
        submit(password, password = "wrong")
        waitToast("Wrong account or password")
    }

    /**
     * Navigates from this fragment's NavController, then idles the main looper so the new
     * destination is committed before the caller waits for it.
     */
    private fun Fragment.findNavControllerNavigate(id: Int) {
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(id)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
