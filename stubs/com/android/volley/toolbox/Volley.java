/*
 * Stand-in for com.android.volley.toolbox.Volley of the app's customised Volley fork (no registry
 * serves the fork).
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;

public class Volley {

    /** Worker threads of the queue that newRequestQueue makes. */
    private static final int POOL_SIZE = 4;

    /**
     * A request queue over HttpURLConnection whose replies reach the main thread; it is not
     * started yet.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(0, Process.THREAD_PRIORITY_BACKGROUND, null,
                new BasicNetwork(new HurlStack(null, null)), POOL_SIZE,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }
}
