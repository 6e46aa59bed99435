/*
 * Shows HTML passed in the "content" extra in a WebView, under a toolbar titled with the "title"
 * extra. Without a title, it falls back to about_toolbar_title. The status bar is made
 * transparent, semi-opaque and light before the layout is set.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.bytedance.topgo.base.BaseActivity
import com.nova.novalink.R
import unnamed.ActivityAgreementBinding
import unnamed.CommonUtils

class AgreementActivity : BaseActivity() {

    private lateinit var binding: ActivityAgreementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgreementBinding.inflate(LayoutInflater.from(this))
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        setContentView(binding.root)
        // The default title is set first, so an empty or missing "title" extra still leaves a
        // toolbar title.
        initToolbar(getString(R.string.about_toolbar_title), false)
        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        if (!TextUtils.isEmpty(title)) {
            initToolbar(title, false)
        }
        binding.webview.settings.defaultTextEncodingName = "utf-8"
        // The content is loaded as inline HTML with no base URL, so relative links have nothing to
        // resolve against.
        binding.webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
    }
}
