/*
 * Stand-in for com.android.volley.AuthFailureError of the app's customised Volley fork (no
 * registry serves the fork).
 */
package com.android.volley;

/**
 * The request's headers or body could not be produced for lack of credentials.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
}
