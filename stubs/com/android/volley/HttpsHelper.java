/*
 * Stand-in for com.android.volley.HttpsHelper of the app's customised Volley fork (no registry
 * serves the fork). Gives the platform's default TLS socket factories.
 */
package com.android.volley;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.SocketFactory;

public class HttpsHelper {

    /** For HttpsURLConnection. */
    public static SSLSocketFactory getUrlConnectionSSlFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /** For the https scheme of an Apache HttpClient. */
    public static SocketFactory getHttpClientSSlFactory() {
        return org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
    }
}
