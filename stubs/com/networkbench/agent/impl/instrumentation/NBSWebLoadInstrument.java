// Stand-in for the Tingyun (networkbench) APM agent, which no Maven registry serves. In the real
// build the Tingyun plugin inserts these calls; here they record nothing and send nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {

    /** Sets the client on the WebView, as WebView.setWebViewClient does. */
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
