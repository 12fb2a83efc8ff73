/*
 * Records metrics for a single request in a string-keyed property map. prepare() times building
 * the body and records its length; setFinished, setError or setCanceled then record the outcome
 * and the response size. Every time and size starts at -1 and the result starts at RET_UNKNOWN, so
 * unset values can be told apart from real ones. toString dumps the URL and all properties.
 */
package com.qualerel.netframe.track;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealRequestBody;
import com.qualerel.net.RealResponse;
import com.qualerel.net.RealResponseBody;
import com.qualerel.net.exception.HttpException;

import java.util.HashMap;
import java.util.Set;

/**
 * Description : 请求追踪
 */
public class RequestFlow {

    /**
     * -1 marks a time or size that was never measured.
     */
    public static final long DEFAULT_TIME = -1;
    public static final int DEFAULT_SIZE = -1;

    /**
     * The constructor does not pre-fill this key, so getProperties returns null for it until a
     * caller adds it.
     */
    public static final String KEY_TIME_START = "KEY_TIME_START";
    public static final String KEY_TIME_BUILD = "validTime-build";
    public static final String KEY_TIME_RTT = "validTime-rtt";
    public static final String KEY_SIZE_REQUEST = "size-request";
    public static final String KEY_SIZE_RESPONSE = "size-response";
    public static final String KEY_RESULT = "ret";

    public static final int RET_SUCCESS = 8;
    public static final int RET_FAILED = 22;
    public static final int RET_CANCELED = 38;
    public static final int RET_UNKNOWN = 54;

    private final RealRequest mRealRequest;
    private RealResponse mRealResponse;
    private HttpException mException;

    /**
     * Values have mixed types: times are Long, while sizes and results are Integer, so readers
     * must cast accordingly.
     */
    private final HashMap<String, Object> mProperties;

    public RequestFlow(RealRequest realRequest) {
        this.mRealRequest = realRequest;

        this.mProperties = new HashMap<>();
        this.mProperties.put(KEY_TIME_BUILD, DEFAULT_TIME);
        this.mProperties.put(KEY_TIME_RTT, DEFAULT_TIME);
        this.mProperties.put(KEY_SIZE_REQUEST, DEFAULT_SIZE);
        this.mProperties.put(KEY_SIZE_RESPONSE, DEFAULT_SIZE);
        this.mProperties.put(KEY_RESULT, RET_UNKNOWN);
    }

    public RealRequest realRequest() {
        return mRealRequest;
    }

    public RealResponse realResponse() {
        return mRealResponse;
    }

    public HttpException error() {
        return mException;
    }

    public Object getProperties(String key) {
        return mProperties.get(key);
    }

    public void prepare() {
        long time = System.currentTimeMillis();
        RealRequestBody realRequestBody = mRealRequest.body();
        if (realRequestBody != null) {
            // string() is called only so that its cost falls inside the timed span; its result is
            // discarded here.
            realRequestBody.string();
        }
        // Build time is in milliseconds, for example 12 if string() took 12 ms; with no body it is
        // about 0.
        addProperties(KEY_TIME_BUILD, System.currentTimeMillis() - time);
        // The size counts characters of the body string, not encoded bytes.
        addProperties(KEY_SIZE_REQUEST, requestSize(mRealRequest));
    }

    public void setFinished(RealResponse realResponse) {
        this.mRealResponse = realResponse;
        addProperties(KEY_SIZE_RESPONSE, responseSize(this.mRealResponse));
        addProperties(KEY_RESULT, RET_SUCCESS);
    }

    public void setError(HttpException httpException) {
        this.mException = httpException;
        // An error or a cancel resets the response size to -1 and sets the result code,
        // overwriting whatever an earlier call stored.
        addProperties(KEY_SIZE_RESPONSE, DEFAULT_SIZE);
        addProperties(KEY_RESULT, RET_FAILED);
    }

    public void setCanceled(HttpException httpException) {
        this.mException = httpException;
        addProperties(KEY_SIZE_RESPONSE, DEFAULT_SIZE);
        addProperties(KEY_RESULT, RET_CANCELED);
    }

    public void addProperties(String key, Object o) {
        this.mProperties.put(key, o);
    }

    private int requestSize(RealRequest realRequest) {
        RealRequestBody realRequestBody = realRequest == null ? null : realRequest.body();
        // A missing request or body gives -1, while an empty body gives 0.
        return realRequestBody == null ? DEFAULT_SIZE : realRequestBody.string().length();
    }

    private int responseSize(RealResponse realResponse) {
        RealResponseBody realResponseBody = realResponse == null ? null : realResponse.body();
        return realResponseBody == null ? DEFAULT_SIZE : realResponseBody.string().length();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url : ").append(mRealRequest.url()).append("\n");

        // HashMap iteration order is not fixed, so the lines can appear in any order.
        Set<String> keySet = mProperties.keySet();
        for (String key : keySet) {
            sb.append(key).append(" : ").append(mProperties.get(key)).append("\n");
        }
        return sb.toString();
    }
}
