/*
 * Stand-in for com.android.volley.toolbox.HttpStack of the app's customised Volley fork (no
 * registry serves the fork). The project holds the same interface as
 * com.velralio.android.volley.toolbox.HttpStack; this name takes its member from there:
 * performRequest(Request, Map additionalHeaders) returns an org.apache.http.HttpResponse.
 */
package com.android.volley.toolbox;

public interface HttpStack extends com.velralio.android.volley.toolbox.HttpStack {
}
