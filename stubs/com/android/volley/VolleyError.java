/*
 * Stand-in for com.android.volley.VolleyError of the app's customised Volley fork (no registry
 * serves the fork).
 */
package com.android.volley;

/**
 * A failed request. networkResponse is set when the server answered with a non-2xx status; the
 * cause is set when the request failed before or while talking to the server.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
