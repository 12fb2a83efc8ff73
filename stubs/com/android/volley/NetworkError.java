/*
 * Stand-in for com.android.volley.NetworkError of the app's customised Volley fork (no registry
 * serves the fork).
 */
package com.android.volley;

/**
 * The server could not be reached or the connection broke.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {

    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
