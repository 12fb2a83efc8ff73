/*
 * Stand-in for com.android.volley.Request of the app's customised Volley fork (no registry serves
 * the fork). Written from what com.velralio.framework.net.request.volley calls.
 */
package com.android.volley;

import com.velralio.android.volley.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request and its delivery stages.
 *
 * Life cycle: the request is "in process" from construction until it is answered, fails or is
 * cancelled ({@link #isProcess()}), and "in network" while a worker of its queue is running it
 * ({@link #isInNetworkProcess()}). {@link #cancel()} stops it silently (no callback), so the
 * owner can send a fresh request later; {@link #cancelNow()} stops it and reports
 * {@link #deliveryCancel()} at once.
 */
public abstract class Request<T> {

    /** The method codes that the constructor and getMethod use. */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    /** How urgent a request is; a queue serves the higher ones first. */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private Object mTag;

    private boolean mShouldCache = true;

    private RetryPolicy mRetryPolicy;

    /** Timeout for connecting and for reading, in milliseconds. */
    private static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

    private final int mMethod;

    private final String mUrl;

    private final Response.ErrorListener mErrorListener;

    private volatile boolean mCanceled;

    private volatile boolean mInProcess = true;

    private volatile boolean mInNetwork;

    /**
     * @param method 0 GET, 1 POST, 2 PUT, 3 DELETE, -1 POST when there is a body, else GET
     */
    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The retry policy's current timeout when one is set. */
    public int getTimeoutMs() {
        return mRetryPolicy != null ? mRetryPolicy.getCurrentTimeout() : DEFAULT_TIMEOUT_MS;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /** Form fields of a POST or PUT; null sends no form. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** Content type of the body; null leaves the form content type that the stack sets. */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** The form fields of getParams, URL-encoded in UTF-8; null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return encoded.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs on a worker thread.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    /**
     * Main thread. isFinal is false for an intermediate response that a later one follows.
     */
    public void deliverResponse(boolean isFinal, T response) {
        deliverResponse(response);
    }

    /** Main thread. */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /** Main thread: the request has been queued. */
    public void deliveryReady() {
    }

    /** Main thread: a worker has taken the request to the network. */
    public void deliveryDoing() {
    }

    /** Main thread: the request was stopped by {@link #cancelNow()}. */
    public void deliveryCancel() {
    }

    /**
     * Stops the request without a callback; a reply that still arrives is dropped.
     */
    public void cancel() {
        mCanceled = true;
        finish("cancel");
    }

    /**
     * Stops the request and, if it was still in process, reports deliveryCancel on the calling
     * thread.
     */
    public void cancelNow() {
        boolean wasInProcess = mInProcess;
        cancel();
        if (wasInProcess) {
            deliveryCancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isProcess() {
        return mInProcess;
    }

    public boolean isInNetworkProcess() {
        return mInNetwork;
    }

    void markInNetwork() {
        mInNetwork = true;
    }

    /**
     * Ends the request's processing; tag says why (for logs).
     */
    protected void finish(String tag) {
        mInProcess = false;
        mInNetwork = false;
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + mUrl;
    }
}
