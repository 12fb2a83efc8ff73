/*
 * Shows a web page in a WebView, taking its header title and URL from the Intent extras "title"
 * and "url". initViewByLocalData wires up the views, stops if the network check fails, and
 * otherwise configures the WebView and loads the URL. A progress container appears when a page
 * starts and hides when it finishes. The shared isCancle flag, set when the user dismisses the
 * progress bar, stops it from reappearing. The back key first hides the progress bar, then steps
 * back through web history, and only then falls back to the default.
 */
package com.velralio.payment.dialogutil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.base.BaseNetActivity;

public class PaymentWebViewActivity extends BaseNetActivity<IResponse<?>> {
    private Intent intent;
    private String title;
    private String url;
    private WebView webview_content;
    private TextView title_text;
    private ImageView go_back_but;
    /**
     * Nothing resets this flag once it is set, so after one cancel the progress bar stays hidden
     * for every later page load.
     */
    private boolean isCancle = false;
    private LinearLayout ll_progressbar_container;
    private ImageView close_progressbar;

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.payment_webview_activity);
    }

    @Override
    protected void initViewByLocalData() {
        // Views and header are set up before the network check, so the title and back button still
        // work when offline, even though no page loads.
        getIntentData();
        if (!checkNetworkAvaialbe()) {
            return;
        }
        initWebView();
        showWebContent();

    }

    private void getIntentData() {
        intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        go_back_but = (ImageView) findViewById(R.id.common_head_back);
        go_back_but.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.payment_head_title);
        title_text.setText(title);
        webview_content = (WebView) findViewById(R.id.webview_content);
        ll_progressbar_container = (LinearLayout) findViewById(R.id.ll_progressbar_container);
        close_progressbar = (ImageView) findViewById(R.id.close_progressbar);
        close_progressbar.setOnClickListener(this);
    }

    /**
     * 初始化显示界面。
     */
    public void initWebView() {

        // Any exception during setup is printed and swallowed, and the WebView keeps whatever
        // settings were applied before it.
        try {
            WebSettings webSettings = this.webview_content.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webview_content.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads the link in this same WebView and then returns the base class's
                    // result.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // This goes through switchProgressBar, so it does nothing once the user has
                    // cancelled the progress bar.
                    switchProgressBar(true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    switchProgressBar(false);
                }
            });
            webview_content.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // newProgress runs from 0 to 100, while the window progress range is 0 to
                    // 10000, so it is scaled by 100. For example, 45 becomes 4500.
                    PaymentWebViewActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                            newProgress * 100);

                    super.onProgressChanged(view, newProgress);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 显示页面。
     */
    public void showWebContent() {
        // A missing or empty url leaves the WebView blank.
        if (TextUtils.isEmpty(url))
            return;

        webview_content.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press while progress is showing only hides the bar and sets isCancle. It does
            // not navigate or leave.
            if (ll_progressbar_container.getVisibility() == View.VISIBLE) {
                isCancle = true;
                switchProgressBar(false);
                return true;
            }

            // Only when web history is empty does the key go to the default handling.
            if (webview_content.canGoBack()) {
                webview_content.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_head_back) {
            // The header back button calls back() directly and skips the web history, unlike the
            // hardware back key.
            back();
            return;
        } else if (v.getId() == R.id.close_progressbar) {
            isCancle = true;
            switchProgressBar(false);
            return;
        }
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the container keeps its layout space.
     */
    public void switchProgressBar(boolean isOpen) {
        if (isOpen) {
            if (isCancle)
                return;
            ll_progressbar_container.setVisibility(View.VISIBLE);
        } else {
            ll_progressbar_container.setVisibility(View.INVISIBLE);
        }
    }
}
