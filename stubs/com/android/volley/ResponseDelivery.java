/*
 * Stand-in for com.android.volley.ResponseDelivery of the app's customised Volley fork (no
 * registry serves the fork). The project holds the same interface as
 * com.velralio.android.volley.ResponseDelivery; this name takes its members from there.
 */
package com.android.volley;

/**
 * Hands parsed replies and errors from the workers to the requests' callbacks.
 */
public interface ResponseDelivery extends com.velralio.android.volley.ResponseDelivery {
}
