/*
 * Stand-in for com.android.volley.NetworkResponse of the app's customised Volley fork (no registry
 * serves the fork).
 */
package com.android.volley;

import java.util.Map;

/**
 * The raw reply of one request: status, body bytes and headers (header names compare without
 * regard to case).
 */
public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
