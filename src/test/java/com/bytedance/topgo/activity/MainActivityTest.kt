package com.bytedance.topgo.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.bytedance.topgo.fragment.LoginInputFragment
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppGroupAdapter
import unnamed.AppStore

/** The home screen as the app opens it after a password login against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun page(activity: LoginActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.login_nav_host)?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun homeShowsUserAndApps() {
        AppStore.getInstance().putString("activate_host", AppStart.server.baseUrl)
        AppStore.getInstance().putString("self_signed_cert", AppStart.server.certPem)
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)).setup().get()
        AppStart.waitFor { (page(login) as? LoginAccountFirstFragment)?.view != null }
        val first = page(login) as LoginAccountFirstFragment
        AppStart.waitFor { first.mBinding.layoutPrivacyFeilian.childCount > 0 }
        if (!first.isPrivacyChecked()) first.mBinding.layoutPrivacyFeilian.getChildAt(0).performClick()
        first.mBinding.etLoginAccount.setText("alice")
        first.mBinding.loginBtnNext.performClick()
        AppStart.waitFor { (page(login) as? LoginInputFragment)?.view != null }
        val input = page(login) as LoginInputFragment
        input.mBinding.etPassword.binding.passwordInput.setText("Alice#2024")
        input.mBinding.loadingButton.performClick()
        var next: Intent? = null
        AppStart.waitFor { shadowOf(login).nextStartedActivity?.also { next = it } != null }

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        var home: HomeFragment? = null
        AppStart.waitFor { main.getHomeFragment()?.also { home = it }?.view != null }
        AppStart.waitFor { home!!.mBinding.tvUserName.text.isNotEmpty() && (home!!.mBinding.rvApps.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Alice Example", home!!.mBinding.tvUserName.text.toString())
        assertEquals(listOf("Office", "People"), (home!!.mBinding.rvApps.adapter as AppGroupAdapter).groups.map { it.name })
    }
}
