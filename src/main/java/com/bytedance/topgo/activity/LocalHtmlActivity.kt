/*
 * Loads a web page named by the launching intent into the shared web view screen, with the
 * toolbar's more button hidden. initContent reads the url and title extras and logs them. Only
 * when both are present does it set the toolbar title, record currentUrl and load the page;
 * otherwise it shows the network error view.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import android.view.View
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.nova.novalink.R
import unnamed.CommonUtils
import unnamed.TextHelper

class LocalHtmlActivity : BaseWebViewWrapperActivity() {

    var url: String? = null
    var pageTitle: String? = null
    override val tag = "LocalHtmlActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)
        applyWindowFlags(false, true, false, true)
        val toolbarMore = findViewById<View>(R.id.toolbar_more)
        toolbarMore.visibility = View.GONE
        initViews(savedInstanceState)
    }

    /**
     * For example, a url extra with no title extra skips loading and reaches the final
     * showNetError, the same as a missing intent.
     */
    override fun initContent() {
        if (intent != null) {
            url = intent.getStringExtra("url")
            pageTitle = intent.getStringExtra("title")
            TextHelper.appendAndLog(TextHelper.newBuilderFromString("url=").append(url).append(", title="), pageTitle, tag)
            if (url != null) {
                val title = pageTitle
                if (title != null) {
                    initToolbar(title, false)
                    hideContent()
                    val targetUrl = url
                    currentUrl = targetUrl
                    if (targetUrl == null) {
                        showNetError()
                        CommonUtils.logError(tag, "[-] loadUrl url invalid=$targetUrl", null)
                    } else {
                        webView.loadUrl(targetUrl)
                    }
                    return
                }
            }
        }
        showNetError()
    }

}
