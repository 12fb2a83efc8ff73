/*
 * Probes one IP by requesting a fixed test page over plain HTTP at that IP, with the Host header
 * set to the domain, and returns the HTTP status code or -1 when the request throws.
 */
package com.velralio.framework.net.dns;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTest {

    public static final int STATUS = -1;

    public int speedTest(String strIp, String host) {
        // Stays -1 when the URL, connect or read step throws; each timeout is 10 s.
        int num = -1;
        try {
            num = Http.runHttp("http://" + strIp + "/dnstest.html", host);
            Log.e("DNS", "IP:" + strIp + ",status:" + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public static class Http {

        public static int runHttp(String strUrlPath, String host) throws Exception {
            URL url = new URL(strUrlPath); // 创建URL对象

            HttpURLConnection urlConn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

            urlConn.setConnectTimeout(1000 * 10);
            // The URL targets the IP while this header carries the real domain; HttpURLConnection
            // sends a custom Host only when sun.net.http.allowRestrictedHeaders is true, which
            // DNSParseManager's constructor sets.
            urlConn.addRequestProperty("Host", host);
            urlConn.setReadTimeout(1000 * 10);
            urlConn.setUseCaches(false);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            // 设置 Http 请求头的 RequestMethod
            urlConn.setRequestMethod("GET");
            urlConn.connect();
            int status = urlConn.getResponseCode();
            // Only the status line is used; the body is never read before disconnecting.
            urlConn.disconnect(); // 断开连接
            return status;
        }

    }

}
