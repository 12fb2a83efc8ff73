/*
 * Builds requests in two ways. Static helpers make plain GET or JSON POST RealRequests directly.
 * Instances pair an IService with a payload and an optional response class under a random key, and
 * build turns them into a RealRequest through a bound or default RealBuilder.
 */
package com.qualerel.netframe;

import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealRequestBody;
import com.qualerel.netframe.engine.RealBuilder;

import java.util.UUID;

public class Requester {

    public static RealRequest buildGet(String url, RealHeaders headers) {
        return new RealRequest.Builder().url(url).headers(headers).get().build();
    }

    public static RealRequest buildGet(String url) {
        return buildGet(url, null);
    }

    public static RealRequest buildPost(String url, RealHeaders headers, Object body) {
        // A null body is sent as an empty string; any other object is sent as its toString() text
        // with the application/json type.
        return new RealRequest.Builder().url(url).headers(headers).post(RealRequestBody.create(Constant.TYPE_APPLICATION_JSON, body == null ? "" : body.toString())).build();
    }

    public static RealRequest buildPost(String url, Object body) {
        return buildPost(url, null, body);
    }

    private final Object mObject;
    private final IService mService;
    /**
     * May be null; the two-argument RequesterFactory.create passes null here.
     */
    private final Class<?> mResponseType;

    private final String mKey;
    private RealBuilder mRealBuilder;

    private Requester(IService service, Object object, Class<?> responseType) {
        mService = service;
        mObject = object;
        mResponseType = responseType;
        // A random UUID per instance, so two requesters with equal service and data still get
        // distinct keys.
        mKey = UUID.randomUUID().toString();
    }


    /**
     * Takes effect only for later build calls; an unbound requester uses RealBuilder.getDefault().
     */
    public void bindRealBuilder(RealBuilder builder) {
        mRealBuilder = builder;
    }

    public RealRequest build() {
        // The default is fetched on each call rather than cached, so every build sees the current
        // default builder.
        RealBuilder builder = mRealBuilder == null ? RealBuilder.getDefault() : mRealBuilder;
        return builder.build(this);
    }

    public IService service() {
        return mService;
    }

    public Object data() {
        return mObject;
    }

    public String key() {
        return mKey;
    }

    public Class<?> responseType() {
        return mResponseType;
    }

    public static class Factory {
        public static Requester create(IService service, Object object, Class<?> responseType) {
            return new Requester(service, object, responseType);
        }
    }
}
