/*
 * Shows a web page in the shared web-view wrapper, driven by intent extras: url and title must
 * both be present. use_cookie (default true) syncs cookies for the URL before loading, and renew
 * (default false) clears and flushes every stored cookie. initContent handles the launching intent
 * and hands links not starting with "http" to another app via ACTION_VIEW, while onNewIntent
 * reloads for a later intent. When from_splash is set, both back hooks route through the splash
 * screen's login-state navigation instead of the default back handling.
 */
package com.bytedance.topgo.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.bytedance.topgo.activity.SplashActivity;
import com.bytedance.topgo.base.BaseWebViewWrapperActivity;
import com.nova.novalink.R;

import unnamed.BaseViewModel;
import unnamed.CommonUtils;
import unnamed.TextHelper;

public class CommonWebviewActivity extends BaseWebViewWrapperActivity {

    public static String TAG = CommonWebviewActivity.class.getSimpleName();

    /**
     * Set from intent extras; useCookie defaults to true and renewCookies to false when the extra
     * is absent.
     */
    public String targetUrl;
    public String pageTitle;
    public boolean fromSplash;
    public boolean useCookie = true;
    public boolean renewCookies = false;

    @Override
    public void initContent() {
        Intent intent = this.getIntent();
        // A missing intent, url or title falls through to the network-error view.
        if (intent != null) {
            this.targetUrl = this.getIntent().getStringExtra("url");
            this.pageTitle = this.getIntent().getStringExtra("title");

            CommonUtils.logInfo(TAG, TextHelper.newBuilderFromString("url=").append(this.targetUrl).append(", title=").append(this.pageTitle).toString());

            fromSplash = this.getIntent().getBooleanExtra("from_splash", false);
            useCookie = intent.getBooleanExtra("use_cookie", true);
            renewCookies = intent.getBooleanExtra("renew", false);
            if (this.targetUrl != null && this.pageTitle != null) {
                // The prefix check admits both http and https; any other scheme goes to the
                // external-app branch.
                if (this.targetUrl.startsWith("http")) {
                    initToolbar(pageTitle, false);

                    hideContent();
                    if (useCookie) {
                        syncCookies(targetUrl);
                    }

                    if (renewCookies) {
                        CommonUtils.log(TAG);
                        // removeAllCookies with a null callback gives no completion signal; flush
                        // then writes the cookie store to storage.
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                    }

                    loadUrl(this.targetUrl);
                    return;
                }

                // Non-web links are handed to whichever app can open them
                try {
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(this.targetUrl));
                    startActivity(viewIntent);
                    this.finish();
                    return;
                } catch (Exception e) {
                    CommonUtils.logError("RouterManager", "startAppOpenUrl failed to start any Activity", e);
                    return;
                }
            }
        }

        showNetError();
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returning true consumes the back press after routing onward by login state; false leaves
        // back handling to the base class.
        if (fromSplash) {
            SplashActivity.navigateByLoginState(this);
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_webview);
        applyWindowFlags(false, true, false, true);
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras are re-read with the same defaults, so a new intent lacking them resets the
        // flags; there is no scheme check here, and targetUrl and pageTitle keep their earlier
        // values.
        if (intent != null) {
            String newTargetUrl = intent.getStringExtra("url");
            String newPageTitle = intent.getStringExtra("title");

            CommonUtils.logInfo(TAG, TextHelper.newBuilderFromString("url=").append(newTargetUrl).append(", title=").append(newPageTitle).toString());

            fromSplash = intent.getBooleanExtra("from_splash", false);
            useCookie = intent.getBooleanExtra("use_cookie", true);
            renewCookies = intent.getBooleanExtra("renew", false);
            if (newTargetUrl != null && newPageTitle != null) {
                initToolbar(newPageTitle, false);

                hideContent();
                if (useCookie) {
                    syncCookies(newTargetUrl);
                }

                if (renewCookies) {
                    CommonUtils.log(TAG);
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                }

                loadUrl(newTargetUrl);
            }
        }
    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        super.onWebPageFinished(view, url);
    }

    @Override
    public boolean handleCustomBack() {
        // Same splash routing as shouldInterceptBack, for the base class's custom back path.
        if (fromSplash) {
            SplashActivity.navigateByLoginState(this);
            return true;
        }

        return false;
    }

    @Override
    public BaseViewModel getViewModel() {
        // This screen has no view model of its own, so the base class receives null.
        return null;
    }
}
