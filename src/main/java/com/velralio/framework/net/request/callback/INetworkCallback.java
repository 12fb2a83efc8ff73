/*
 * Listener for one request's life: onReady when it is queued, onDoing when it is sent, then a
 * single ending call; cancelNow ends it with onCancel, while IRequest.cancel ends it with no call.
 */
package com.velralio.framework.net.request.callback;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.request.IRequest;

/**
 * Stages of one network request, delivered on the main thread. Exactly one of onPost, onError and
 * onCancel ends a request.
 */
public interface INetworkCallback {

    /** The request has been queued. */
    void onReady(IRequest request);

    /** The request has gone out to the network. */
    void onDoing(IRequest request);

    /** The raw body of a successful (2xx) reply. */
    void onPost(IRequest request, byte[] result);

    void onError(IRequest request, NetFrameworkError error);

    void onCancel(IRequest request);
}
