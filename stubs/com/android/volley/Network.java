/*
 * Stand-in for com.android.volley.Network of the app's customised Volley fork (no registry serves
 * the fork). The project holds the same interface as com.velralio.android.volley.Network; this
 * name takes its member from there.
 */
package com.android.volley;

/**
 * Runs a request over HTTP: performRequest(Request) returns the NetworkResponse or throws a
 * VolleyError.
 */
public interface Network extends com.velralio.android.volley.Network {
}
