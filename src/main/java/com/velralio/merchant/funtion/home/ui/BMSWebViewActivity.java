/*
 * Shows a web page whose address and title come from the launching intent, using the app name when
 * the title is empty. JavaScript and zoom controls are enabled, three named JavaScript interfaces
 * are removed, links open in the same WebView, and SSL errors cancel the load. Back steps through
 * the WebView history before leaving the activity.
 */
package com.velralio.merchant.funtion.home.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * <li/>Title: BMSWebViewActivity.java
 * <li/>Description: 酒店管加载酒店管家官网
 */
public class BMSWebViewActivity extends BaseVolleyActivity {

    WebView webView;
    /**
     * This default is replaced by the "url" extra in initContentView.
     */
    String url = "http://m.travel-portal.example/";
    String title = "";
    private Toast toast;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bms_webview);
        webView = (WebView) findViewById(R.id.webView);
        Intent intent = getIntent();
        // Callers must start this activity with extras; the url extra is loaded as given.
        url = intent.getExtras().getString("url");
        title = intent.getExtras().getString("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        baseSetTitleText(title);
        initView(url);
    }

    private void initView(String url) {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.loadUrl(url);
        // 等待提示
        toast = Toast.makeText(BMSWebViewActivity.this, "正在加载内容...", Toast.LENGTH_SHORT);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                LogUtils.e("kk", "加载中..." + progress);
                toast.show();
                if (progress > 20) {
                    if (toast != null) {
                        toast.cancel();
                    }
                }
            }
        });

        // The client is installed through the instrumentation helper rather than set on the
        // WebView directly.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            // 保持当前页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load.
                handler.cancel();
            }
        });
    }

    // 用户选择退出Web页面，需要监听Back键并做相应的处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history first; only with no history does the key reach
        // the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnectError(UIData uidata) {

    }

    @Override
    public void onConnectFinish(UIData uidata) {

    }

}
