/*
 * Shows a retry screen after loading the login settings fails, and leaves for the login page once
 * settings arrive. Settings are requested on create and on each retry, and a delayed task is
 * posted to the handler. A cookie link carried in the launch or new intent is stored and also
 * leads to the login page. The "xiaomi" build flavor opens MiLoginActivity and every other flavor
 * opens LoginActivity.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.bytedance.topgo.xiaomi.MiLoginActivity
import com.nova.novalink.BuildConfig
import okhttp3.Cookie
import unnamed.ActivityLoginError404Binding
import unnamed.CommonUtils
import unnamed.AppStore
import unnamed.ReloadLoginSettingTask
import unnamed.BaseViewModel

class LoginError404Activity : BaseActivity() {
    private val TAG = "LoginError404Activity";

    lateinit var binding: ActivityLoginError404Binding
    private val viewModelDelegate: LoginViewModel by viewModels()
    fun getLoginViewModel() = viewModelDelegate
    val handler = Handler()

    /**
     * Both observers use this activity as lifecycle owner. Any emission of settings hides the
     * loading indicator, and only non-null data replaces this screen with the login page.
     */
    override fun getViewModel(): BaseViewModel {

        getLoginViewModel().mLoginSettingData.observe(this, {
            hideLoading()
            if (null != it) {
                val intent =
                    if ("xiaomi" == BuildConfig.FLAVOR) {
                        Intent(this, MiLoginActivity::class.java)
                    } else {
                        Intent(this, LoginActivity::class.java)
                    }
                startActivity(intent)
                finish()
            }
        })
        // A true error flag is only logged, so the screen stays open for the retry button.
        getLoginViewModel().mLoginErr404.observe(this, {
            if (true == it) {
                CommonUtils.log( TAG,"performLoginErr404 always error")
            }
        })
        return getLoginViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        binding = ActivityLoginError404Binding.inflate(LayoutInflater.from(this));
        setContentView(binding.root)
        // The loading indicator shown here is hidden by the settings observer when data is
        // emitted.
        binding.btnRetry.setOnClickListener {
            showLoading()
            getLoginViewModel().getLoginSetting();
        }
        getLoginViewModel().getLoginSetting();
        // The task runs after 3000 ms. onDestroy clears the handler, so the task never runs once
        // the activity is gone.
        handler.postDelayed(ReloadLoginSettingTask(this), 3000)
        handleIntentCookie(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A cookie link delivered to a running instance takes the same path as one delivered at
        // launch.
        handleIntentCookie(intent)
    }

    /**
     * Stores the cookie described by the intent's data URI, then opens the login page.
     */
    fun handleIntentCookie(intent: Intent?) {
        // A null intent, or an intent without a data URI, changes nothing and the screen stays.
        intent ?: return
        intent.data?.let { data ->
            val name = data.getQueryParameter("name")
            val value = data.getQueryParameter("value")
            val maxAge = data.getQueryParameter("maxAge")
            val path = data.getQueryParameter("path")
            val domain = data.getQueryParameter("domain")
            // String?.toBoolean is true only for "true" in any letter case, so a missing parameter
            // gives false.
            val httpOnly  = data.getQueryParameter("httpOnly").toBoolean()
            var cookie: Cookie? = null
            val builder = okhttp3.Cookie.Builder()
            // maxAge is read as seconds and turned into an absolute time in ms. For example,
            // maxAge=3600 gives now + 3,600,000. A missing or non-numeric value leaves the expiry
            // unset.
            val expiresAt = maxAge?.toLongOrNull()?.let { System.currentTimeMillis() + it * 1000 }
            // Only the parameters present in the URI are set on the builder.
            name?.let { builder.name(it) }
            value?.let { builder.value(it) }
            path?.let { builder.path(it) }
            domain?.let { builder.domain(it) }
            if (httpOnly) {
                builder.httpOnly()
            }
            expiresAt?.let { builder.expiresAt(it) }
            try {
                // OkHttp's build() throws when name, value or domain is unset. The catch logs the
                // error, and navigation still follows.
                cookie = builder.build()
                AppStore.getInstance().putCookie(cookie.name, cookie, true)
            }catch (e: Exception) {
                CommonUtils.logError(TAG, "sava knock page cookie error",e)
            }
            // The login page opens whether or not the cookie was stored.
            val intent =
                if ("xiaomi" == BuildConfig.FLAVOR) {
                    Intent(this, MiLoginActivity::class.java)
                } else {
                    Intent(this, LoginActivity::class.java)
                }
            startActivity(intent)
            finish()
        }
    }
}
