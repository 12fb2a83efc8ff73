// Stand-in for the Tingyun (networkbench) APM agent, which no Maven registry serves. In the real
// build the Tingyun plugin inserts these calls; here they record nothing and send nothing.
// A plain WebViewClient; the code subclasses it.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
