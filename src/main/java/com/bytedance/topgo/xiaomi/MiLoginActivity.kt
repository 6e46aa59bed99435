/*
 * Runs the CAS login in a WebView and collects what the login produces. The page is loaded only
 * after WebView cookies are cleared, so every later page finish copies just this session's cookies
 * into AppStore as okhttp cookies. Observers set up in getViewModel chain the results: a CAS
 * callback starts the user-info fetch, OTP info stores the OTP URL and the clock offset, and user
 * info is handed to MainActivity with a callback bound to this activity.
 */
package com.bytedance.topgo.xiaomi

import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.viewModels
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.xiaomi.viewmodel.MiCasViewModel
import com.nova.novalink.R
import com.tencent.mmkv.MMKV
import java.net.URLEncoder
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.BeginConstants
import unnamed.CommonUtils
import unnamed.DeviceUtils
import unnamed.MiLoginSuccessCallback
import unnamed.UserInfoCallback

/**
 * Cas 登录页面
 *
 */
class MiLoginActivity : BaseWebViewWrapperActivity() {
    /**
     * The service target is URL-encoded so that its own slashes and colon stay inside the single
     * service query value.
     */
    private val loginUrl = "/login?service=" +
            URLEncoder.encode("${DeviceUtils.baseUrl()}/multiple-pages/xiaomi-loading.html") +
            "&client=Android&renew=${BeginConstants.Flags.FLAG_ON}"
    override val tag = "MiLoginActivity"

    private val casViewModel: MiCasViewModel by viewModels()
    override fun initContent() {
        hideContent()
        // 首先清空原有的 Cookie，便于后续获取
        CookieManager.getInstance().removeAllCookie()
        CookieManager.getInstance().flush()
        // syncCookies runs before loadUrl so that whatever it puts in place is there for the first
        // request.
        syncCookies(loginUrl)
        loadUrl(loginUrl)
    }

    /**
     * 保存Cookie
     */
    private fun saveCookies(url: String?) {
        // CookieManager returns every cookie for the URL as one "name=value; name=value" string,
        // or null or empty when there is none.
        val rawCookies = CookieManager.getInstance().getCookie(url)
        CommonUtils.logDebug(tag)
        if (!TextUtils.isEmpty(rawCookies)) {
            // The page URL's host becomes the domain of each rebuilt cookie.
            val host = url!!.toHttpUrl()
            rawCookies.split("; ").forEach {
                // Splitting at the first "=" only keeps values that contain "=" whole, so
                // "TGC2=ab=c" gives the name "TGC2" and the value "ab=c", and a bare "flag" gets
                // an empty value.
                val cookieItem = it.split("=", limit = 2)
                CommonUtils.logDebug(tag)
                val cookieValue = Cookie.Builder().domain(host.host).name(cookieItem[0]).value(cookieItem.getOrElse(1) { "" }).expiresAt(253402300799999L).build()
                CommonUtils.logDebug(tag)
                AppStore.getInstance().putCookie(cookieItem[0], cookieValue, true)
            }

        }
    }

    /**
     * Observers are registered before the view model is returned, so results the view model posts
     * later reach these handlers.
     */
    override fun getViewModel(): BaseViewModel {
        casViewModel.run {
            miCasCallBack.observe(this@MiLoginActivity) {
                getUserInfo()
            }
            otpInfo.observe(this@MiLoginActivity) {
                AppStore.getInstance().put("otp", it.url)
                // The server timestamp is in seconds, so it is scaled to milliseconds before the
                // local clock is subtracted; for example, 1000 s against a local 999500 ms gives
                // an offset of 500 ms.
                HomeViewModel.timeDiff = it.timestamp * 1000L - System.currentTimeMillis()
                // The offset is also written to multi-process MMKV, so other processes can read it
                // under "otp_time_diff".
                MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("otp_time_diff", HomeViewModel.timeDiff)
                MainActivity.saveLocalOtp(MiLoginSuccessCallback(this@MiLoginActivity))
            }
            userInfo.observe(this@MiLoginActivity) {
                MainActivity.saveUserInfo(it, null, UserInfoCallback(this@MiLoginActivity))
            }
        }
        return casViewModel
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initViews, so views looked up there already exist.
        setContentView(R.layout.activity_xiaomi_login)
        CommonUtils.hideToolbar(this)
        CommonUtils.hideStatusBar(this)
        initViews(savedInstanceState)
    }

    override fun onWebPageFinished(view: WebView, url: String) {
        super.onWebPageFinished(view, url)
        // Cookies are captured after each page finishes, so cookies set by redirects along the way
        // are picked up.
        saveCookies(url)
    }

    companion object {
        const val defaultIndex = 0
    }
}
