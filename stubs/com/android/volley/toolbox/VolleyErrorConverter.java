/*
 * Stand-in for com.android.volley.toolbox.VolleyErrorConverter of the app's customised Volley fork
 * (no registry serves the fork): turns a VolleyError into the app framework's NetFrameworkError.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.velralio.framework.net.error.NetFrameworkError;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Error codes: 101 the server could not be reached (connect or I/O failure), 102 timeout, 103 the
 * server answered with a non-2xx status (the message names it), 104 the reply could not be parsed,
 * 105 authentication failure, 100 anything else.
 */
public class VolleyErrorConverter {

    private static final int CODE_OTHER = 100;

    private static final int CODE_NETWORK = 101;

    private static final int CODE_TIMEOUT = 102;

    private static final int CODE_SERVER = 103;

    private static final int CODE_PARSE = 104;

    private static final int CODE_AUTH = 105;

    public static NetFrameworkError convert(VolleyError error) {
        if (error == null) {
            return new NetFrameworkError("unknown error", CODE_OTHER);
        }
        Throwable cause = error.getCause();
        int code;
        String message;
        if (error.networkResponse != null) {
            code = CODE_SERVER;
            message = "HTTP status " + error.networkResponse.statusCode;
        } else if (error instanceof ParseError) {
            code = CODE_PARSE;
            message = "parse error: " + describe(cause);
        } else if (error instanceof AuthFailureError) {
            code = CODE_AUTH;
            message = "authentication failure";
        } else if (cause instanceof SocketTimeoutException || cause instanceof ConnectTimeoutException) {
            code = CODE_TIMEOUT;
            message = "timeout: " + describe(cause);
        } else if (cause instanceof IOException) {
            code = CODE_NETWORK;
            message = "network error: " + describe(cause);
        } else {
            code = CODE_OTHER;
            message = describe(cause != null ? cause : error);
        }
        return new NetFrameworkError(message, error, code);
    }

    private static String describe(Throwable t) {
        if (t == null) {
            return "";
        }
        return t.getMessage() != null ? t.getClass().getSimpleName() + ": " + t.getMessage()
                : t.getClass().getSimpleName();
    }
}
