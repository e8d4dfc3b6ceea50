/*
 * Shows a page in a WebView and decides where each link goes. onCreate reads the extras and sets
 * up the toolbar action. It runs initWebView before anything is loaded, then loads the URL in one
 * of three ways. Non-web URLs are loaded as given. An http(s) URL is loaded through
 * DouHuaClientApi.getFullUrl. With method "post", the query part of that full URL is moved into
 * the form body instead. Every later navigation passes through handleUrl, the Back key walks the
 * page history, and the WebView is torn down in onDestroy.
 */
package com.quavovan.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.clientapi.DouHuaClientApi;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.event.CloseActivityEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;

/**
 * In-app web page. Extras: title, url, method ("post" with params as the form body) and
 * web_page_right_menu_type (1 reload, 2 open in the browser). Web pages get the app's common
 * parameters (uid, token, client type and version); the app's own schemes go to
 * {@link DouHuaClientApi}, and a {@link CloseActivityEvent} naming this class closes the page.
 */
public class WebPageActivity extends BaseToolbarSwipBackActivity {

    /**
     * Values of the web_page_right_menu_type extra. Any other value, including the default 0,
     * hides the toolbar action and makes onClickMenu do nothing.
     */
    private static final int MENU_RELOAD = 1;
    private static final int MENU_BROWSER = 2;

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    /**
     * Stays null when no title extra is passed, which is what lets onReceivedTitle use the page's
     * own title.
     */
    private String mTitle;
    private String mUrl;
    private int mMenuType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        mTitle = getIntent().getStringExtra("title");
        mUrl = StringUtils.ensureNotEmpty(getIntent().getStringExtra("url"));
        mMenuType = getIntent().getIntExtra("web_page_right_menu_type", 0);
        setTitle(StringUtils.ensureNotEmpty(mTitle));
        // The action label is chosen from mMenuType here, and onClickMenu branches on the same
        // value, so the two must stay in step.
        if (mMenuType == MENU_RELOAD || mMenuType == MENU_BROWSER) {
            tvToolbarAction.setVisibility(View.VISIBLE);
            tvToolbarAction.setText(mMenuType == MENU_RELOAD ? "刷新" : "浏览器打开");
        } else {
            tvToolbarAction.setVisibility(View.GONE);
        }
        // Settings and clients are installed before any load, so the very first page already has
        // JavaScript, the progress bar and link routing.
        initWebView();

        // Only http and https count as web pages. Anything else, such as a file: URL, is loaded
        // unchanged, without getFullUrl.
        boolean isWeb = mUrl.startsWith("http://") || mUrl.startsWith("https://");
        if (!isWeb) {
            webView.loadUrl(mUrl);
        } else if ("post".equals(getIntent().getStringExtra("method"))) {
            String fullUrl = DouHuaClientApi.getFullUrl(this, mUrl);
            String common = fullUrl.substring(fullUrl.indexOf('?') + 1);
            String params = getIntent().getStringExtra("params");
            String body = StringUtils.isEmpty(params) ? common : params + "&" + common;
            webView.postUrl(mUrl, body.getBytes());
        } else {
            webView.loadUrl(DouHuaClientApi.getFullUrl(this, mUrl));
        }
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Wide viewport plus overview mode make pages laid out for a wide viewport zoom out to fit
        // the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown when a page starts and hidden when it finishes. In between,
                // onProgressChanged fills it with values from 0 to 100.
                pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pbLoading.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbLoading.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the toolbar title only when no title extra was given and
                // the page reports a non-empty title.
                if (StringUtils.isEmpty(mTitle) && StringUtils.isNotEmpty(title)) {
                    setTitle(title);
                }
            }
        });
    }

    /**
     * True when the link is handled here instead of being loaded by the page.
     */
    private boolean handleUrl(String url) {
        // A URL without a scheme gives null here, matches none of the checks below and ends in the
        // ACTION_VIEW branch.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (DouHuaClientApi.API_SCHEME.equals(scheme) || DouHuaClientApi.API_SCHEME_2.equals(scheme)) {
            DouHuaClientApi.getInstance().handlePreUri(this, uri);
            return true;
        }
        // Returning false keeps http, https and file links inside this WebView.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return false;
        }
        // startActivity throws when no app can handle the URI. The exception is only logged, and
        // true is still returned, so the WebView never tries to load the URL.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
        }
        return true;
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickMenu() {
        if (mMenuType == MENU_RELOAD) {
            webView.reload();
        } else if (mMenuType == MENU_BROWSER) {
            try {
                // Opens the original mUrl in another app, without the common parameters and not
                // the page currently on screen.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
            } catch (Exception e) {
                Logger.e(LOG_TAG, e);
            }
        }
    }

    /**
     * Runs on the main thread for each CloseActivityEvent that EventBus delivers. The class
     * comparison means events naming other screens are ignored.
     */
    public void onEventMainThread(CloseActivityEvent event) {
        if (event != null && event.activityClass == WebPageActivity.class) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView history first; the activity itself closes only when there
        // is no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the WebView must not be touched again.
        webView.stopLoading();
        webView.destroy();
    }
}
