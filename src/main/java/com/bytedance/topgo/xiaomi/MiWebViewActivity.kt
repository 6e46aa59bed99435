/*
 * Shows a URL passed in intent extras, either inside a WebView or, for URLs that do not start with
 * "http", by handing it to the system viewer. Before a WebView load, the toolbar takes the passed
 * title and syncCookies runs. While cookieSynced is false, an overridden navigation triggers a
 * sub-TGC refresh built from the stored "nonce" and "TGC2" cookies, and the result is applied by a
 * CookieSyncObserver for the target host and view. If either cookie is missing, the user is logged
 * out instead.
 */
package com.bytedance.topgo.xiaomi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.viewModels
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.bytedance.topgo.xiaomi.viewmodel.MiCasViewModel
import com.nova.novalink.R
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import unnamed.AppStore
import unnamed.CommonUtils
import unnamed.CookieSyncObserver
import unnamed.SubTgcCallback

class MiWebViewActivity : BaseWebViewWrapperActivity() {
    override val tag = "MiWebviewActivity"
    var url: String? = null
    var title: String? = null
    var cookieSynced = false

    /**
     * Returning true keeps the WebView from loading the URL itself, and returning false lets it
     * load normally.
     */
    override fun onOverrideUrl(view: WebView, url: String?): Boolean {
        CommonUtils.logDebug(tag)
        if (url!!.startsWith("") && !cookieSynced) {
            val host = url.toHttpUrlOrNull()
            // A URL that okhttp cannot parse as http or https gives null; no refresh is requested
            // then, but the navigation is still held back.
            if (host != null) {
                CommonUtils.logInfo(tag, "syncSubTgcCookie url=$host")
                val nonceCookie = AppStore.getInstance().cookies["nonce"]
                val tgc2Cookie = AppStore.getInstance().cookies["TGC2"]
                if (nonceCookie != null && tgc2Cookie != null) {
                    // The device id with a "-2" suffix is sent together with both cookie values.
                    viewModel.refreshTgc("${CommonUtils.getDeviceId(TopGoApplication.instance)}-2", tgc2Cookie.value, nonceCookie.value, SubTgcCallback(this))
                    // The observer is registered each time a refresh is requested, so each
                    // interception adds another observer on tgcRefreshResult.
                    viewModel.tgcRefreshResult.observe(this, CookieSyncObserver(this, host, view))
                } else {
                    BaseActivity.logout(this, null)
                }
            }
            return true
        }
        return false
    }

    private val viewModel: MiCasViewModel by viewModels()
    override fun initContent() {
        if (intent == null) { showNetError(); return }
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        CommonUtils.logInfo(tag, "url=$url, title=$title")
        // Both extras are required; without either one, the network-error view is shown in place
        // of any load.
        if (url == null || title == null) { showNetError(); return }
        // Schemes such as "tel:" or app links go to another app, and this screen finishes; if no
        // activity can handle them, the error is logged and this screen stays open.
        if (url?.startsWith("http") == false) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                finish()
            } catch (e: Exception) {
                CommonUtils.logError("RouterManager", "startAppOpenUrl failed to start any Activity", e)
            }
            return
        }
        initToolbar(title, false)
        hideContent()
        syncCookies(url)
        loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)
        applyWindowFlags(false, true, false, true)
        initViews(savedInstanceState)
    }
    companion object {
        @JvmStatic
        fun buildCookie(activity: MiWebViewActivity, token: String?, domain: String?, name: String?): Cookie? {
            token?.apply {
                val tokenCookie = Cookie.Builder().domain(domain!!).name(name!!).value(token)
                    .expiresAt(253402300799999L).build()
                tokenCookie?.apply { return this }
            }
            return null
        }
    }
}
