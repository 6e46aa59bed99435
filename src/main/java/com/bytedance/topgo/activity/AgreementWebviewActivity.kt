/*
 * Opens a page named by the "url" and "title" extras. The two internal link markers are resolved
 * to agreement or privacy HTML. initContent does the routing, and onNewIntent runs it again. For a
 * marker link, HTML from a cached AgreementBean is loaded inline if that bean is enabled and its
 * text is non-empty. Otherwise the resource URL for that page is loaded. Any other URL is loaded
 * as given, and missing extras show the network error view.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.bytedance.topgo.bean.AgreementBean
import com.nova.novalink.R
import unnamed.AppStore
import unnamed.TextHelper

class AgreementWebviewActivity : BaseWebViewWrapperActivity() {
    /**
     * Re-runs the routing in initContent, which reads the activity's intent property.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initContent()
    }

    private var url: String? = null
    private var title: String? = null


    override fun onWebPageFinished(view: WebView, url: String) {
        super.onWebPageFinished(view, url)
    }

    override fun initContent() {
        if (intent != null) {
            url = intent.getStringExtra("url")
            title = intent.getStringExtra("title")
            TextHelper.appendAndLog(TextHelper.newBuilderFromString("url=").append(url)
                    .append(", title="), title, logTag)
            // Both extras are required. If either is null, the code falls through to showNetError.
            if (url != null && title != null) {
                initToolbar(title, false)
                // For marker links, the title from the extra is replaced by the matching resource
                // title right after this.
                hideContent()
                var agreementInfo: Any? = null
                // The check uses contains, not equality, and the agreement marker is tested first.
                // A URL holding both markers is treated as the agreement.
                if (null != url && url!!.contains("link://agreement")) {
                    agreementInfo = AppStore.getInstance().cache.get(
                            "agreement_info")
                    initToolbar(getString(R.string.about_item_protocol), false)
                    // The is check also smart-casts the cached value, so a cache entry of any
                    // other type falls back to the resource URL.
                    if (agreementInfo != null && agreementInfo is AgreementBean
                            && agreementInfo.getEnable()
                            && !TextUtils.isEmpty(
                                    agreementInfo.getUserAgreement())) {
                        webView.settings.defaultTextEncodingName = "utf-8"
                        webView.loadDataWithBaseURL(null, agreementInfo.getUserAgreement(), "text/html", "utf-8", null)
                    } else {
                        loadUrl(getString(R.string.about_protocol_url))
                    }
                } else if (null != url && url!!.contains("link://privacy")) {
                    agreementInfo = AppStore.getInstance().cache.get(
                            "agreement_info")
                    initToolbar(getString(R.string.about_item_privacy), false)
                    if (agreementInfo != null && agreementInfo is AgreementBean
                            && agreementInfo.getEnable()
                            && !TextUtils.isEmpty(
                                    agreementInfo.getPrivacyPolicy())) {
                        webView.settings.defaultTextEncodingName = "utf-8"
                        webView.loadDataWithBaseURL(null, agreementInfo.getPrivacyPolicy(), "text/html", "utf-8", null)
                    } else {
                        loadUrl(getString(R.string.about_privacy_url))
                    }
                } else {
                    loadUrl(url!!)
                }
                return
            }
        }
        showNetError()
    }

    val logTag = "AgreementWebviewActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)
        applyWindowFlags(false, true, false, true)
        initViews(savedInstanceState)
    }
}
