/*
 * Stand-in for com.android.volley.toolbox.HttpClientStack of the app's customised Volley fork (no
 * registry serves the fork): HTTP over an Apache HttpClient, used before API level 9.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack {

    private final HttpClient mClient;

    /**
     * @param networkType the ConnectivityManager type of the current network; this stand-in sends
     *                    every request the same way whatever the network
     */
    public HttpClientStack(HttpClient client, int networkType) {
        mClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createHttpRequest(request);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        // Unlike Volley's HttpClientStack, which takes a body's Content-Type from
        // request.getBodyContentType(), this stub always labels a body as a form, so a request
        // with its own body type, such as a multipart upload, is sent without it.
        if (httpRequest instanceof HttpEntityEnclosingRequestBase
                && ((HttpEntityEnclosingRequestBase) httpRequest).getEntity() != null
                && !httpRequest.containsHeader("Content-Type")) {
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }
        HttpParams params = httpRequest.getParams();
        HttpConnectionParams.setConnectionTimeout(params, request.getTimeoutMs());
        HttpConnectionParams.setSoTimeout(params, request.getTimeoutMs());
        return mClient.execute(httpRequest);
    }

    private static HttpUriRequest createHttpRequest(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        switch (request.getMethod()) {
            case -1:
                if (body != null) {
                    return withBody(new HttpPost(request.getUrl()), body);
                }
                return new HttpGet(request.getUrl());
            case 0:
                return new HttpGet(request.getUrl());
            case 1:
                return withBody(new HttpPost(request.getUrl()), body);
            case 2:
                return withBody(new HttpPut(request.getUrl()), body);
            case 3:
                return new HttpDelete(request.getUrl());
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
    }

    private static HttpUriRequest withBody(HttpEntityEnclosingRequestBase httpRequest, byte[] body) {
        if (body != null) {
            httpRequest.setEntity(new ByteArrayEntity(body));
        }
        return httpRequest;
    }
}
