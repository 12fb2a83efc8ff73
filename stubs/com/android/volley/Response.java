/*
 * Stand-in for com.android.volley.Response of the app's customised Volley fork (no registry serves
 * the fork). The project's renamed copy com.velralio.android.volley.Response has the same members
 * but private constructors, so this one cannot build on it; its cache entry is that package's
 * Cache.Entry.
 */
package com.android.volley;

import com.velralio.android.volley.Cache;

/**
 * A parsed reply, or the error that took its place.
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;

    /** Null when the reply is not to be cached. */
    public final Cache.Entry cacheEntry;

    public final VolleyError error;

    /** True when a later reply will follow this one. */
    public boolean intermediate = false;

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, null, error);
    }

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
