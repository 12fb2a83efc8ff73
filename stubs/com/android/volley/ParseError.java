/*
 * Stand-in for com.android.volley.ParseError of the app's customised Volley fork (no registry
 * serves the fork).
 */
package com.android.volley;

/**
 * The reply could not be parsed.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
