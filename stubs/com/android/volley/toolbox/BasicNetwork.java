/*
 * Stand-in for com.android.volley.toolbox.BasicNetwork of the app's customised Volley fork (no
 * registry serves the fork).
 */
package com.android.volley.toolbox;

import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velralio.android.volley.NoConnectionError;
import com.velralio.android.volley.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Runs a request on an HttpStack and reads the whole reply. A 2xx reply is returned; any other
 * status is thrown as a VolleyError carrying the reply; a failure to connect or read is thrown with
 * the IOException as its cause: a TimeoutError for a timeout, a NoConnectionError when no connection
 * could be made, else a NetworkError. A gzip Content-Encoding is undone.
 */
public class BasicNetwork implements Network {

    private final HttpStack mHttpStack;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            HttpResponse httpResponse = mHttpStack.performRequest(request,
                    Collections.<String, String>emptyMap());
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Map<String, String> headers = convertHeaders(httpResponse.getAllHeaders());
            byte[] data = entityToBytes(httpResponse.getEntity(), headers.get("Content-Encoding"));
            NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers);
            if (statusCode < 200 || statusCode > 299) {
                throw new VolleyError(networkResponse);
            }
            return networkResponse;
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            TimeoutError timeout = new TimeoutError();
            timeout.initCause(e);
            throw timeout;
        } catch (ConnectException | UnknownHostException e) {
            throw new NoConnectionError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        }
    }

    private static Map<String, String> convertHeaders(Header[] headers) {
        Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : headers) {
            result.put(header.getName(), header.getValue());
        }
        return result;
    }

    private static byte[] entityToBytes(HttpEntity entity, String contentEncoding) throws IOException {
        if (entity == null) {
            return new byte[0];
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return new byte[0];
        }
        try {
            if ("gzip".equalsIgnoreCase(contentEncoding)) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
