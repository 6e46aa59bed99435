package com.bytedance.topgo.base

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nova.novalink.R
import unnamed.AppStore
import unnamed.CommonUtils

/** The web screens: a titlebar over R.id.webview; the subclass picks the page in initContent(). */
abstract class BaseWebViewWrapperActivity : BaseActivity() {
    open val tag = "BaseWebViewWrapperActivity"
    lateinit var webView: WebView
    var currentUrl: String? = null

    abstract fun initContent()

    fun initViews(savedInstanceState: Bundle?) {
        webView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                onOverrideUrl(view, request.url.toString())

            override fun onPageFinished(view: WebView, url: String) = onWebPageFinished(view, url)
        }
        initContent()
    }

    open fun onOverrideUrl(view: WebView, url: String?): Boolean = false

    open fun onWebPageFinished(view: WebView, url: String) {
        webView.visibility = View.VISIBLE
    }

    fun loadUrl(url: String?) {
        if (url == null) {
            showNetError()
            return
        }
        currentUrl = url
        webView.loadUrl(url)
    }

    fun hideContent() {
        webView.visibility = View.INVISIBLE
    }

    fun showNetError() {
        webView.visibility = View.INVISIBLE
        CommonUtils.showToast(R.string.connectedFail)
    }

    /** The API session's cookies go to the web view for the page's host. */
    fun syncCookies(url: String?) {
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        for (cookie in AppStore.getInstance().cookies.values) {
            manager.setCookie(url, cookie.toString())
        }
        manager.flush()
    }

    /** True when the subclass has handled the back press itself. */
    open fun handleCustomBack(): Boolean = false

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else if (!handleCustomBack()) {
            super.onBackPressed()
        }
    }
}
