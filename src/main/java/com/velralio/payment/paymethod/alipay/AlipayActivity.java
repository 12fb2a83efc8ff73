/*
 * Shows the payment service's pay page in a WebView and turns the way that page is left into the
 * activity result. initLocalData stores the page address from the intent, and initViewByLocalData
 * later reads it, so the code needs that order. initViewByLocalData then either ends the screen at
 * once on a missing address or installs a URL watcher and loads the page. Only the watcher and
 * back() set a result, so the caller gets RESULT_OK only when the page navigates to the return
 * address.
 */
package com.velralio.payment.paymethod.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.utils.PaymentUtil;

/**
 * Alipay payment of the counter: opens the pay page the payment service gave ("PaymentUrl") and
 * waits for it to return to RETURN_URL, the return address the counter sent with the payment. Only
 * that return counts as paid (RESULT_OK); leaving the page any other way is RESULT_CANCELED and
 * the counter offers the pay methods again.
 */
public class AlipayActivity extends BaseActivity {

    /** The return address of client-app payments (DebitCard.return_url). */
    public static final String RETURN_URL = "alipay:back";

    /**
     * Null when the intent carries no "PaymentUrl" extra; initViewByLocalData then ends the screen
     * as cancelled.
     */
    private String paymentUrl;

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        paymentUrl = getIntent().getStringExtra("PaymentUrl");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.payment_webview_activity);
        ((TextView) findViewById(R.id.payment_head_title)).setText(R.string.payment_alipay);
        // The progress bar container starts hidden, and nothing in this class shows it again.
        findViewById(R.id.ll_progressbar_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.close_progressbar).setOnClickListener(this);
    }

    @Override
    protected void initViewByLocalData() {
        // A missing or empty address gives a toast, RESULT_CANCELED and finish; the return keeps
        // the WebView from being set up and loading nothing.
        if (PaymentUtil.isEmptyString(paymentUrl)) {
            PaymentUtil.showToast(this, getString(R.string.payment_cant_get_paymentpage), true);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        WebView web = (WebView) findViewById(R.id.webview_content);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the return address with anything after it also counts as
                // paid; returning true stops the WebView from loading it, while every other URL
                // returns false and loads normally.
                if (url != null && url.startsWith(RETURN_URL)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        web.loadUrl(paymentUrl);
    }

    @Override
    public void onClick(View v) {
        // The close button only hides the progress container; every other click goes to
        // BaseActivity.
        if (v.getId() == R.id.close_progressbar) {
            findViewById(R.id.ll_progressbar_container).setVisibility(View.INVISIBLE);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void back() {
        // The result is set before super.back(), because a result set after the activity finishes
        // no longer reaches the caller.
        setResult(Activity.RESULT_CANCELED);
        super.back();
    }
}
