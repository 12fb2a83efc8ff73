/*
 * Callback for ElongRequest one level above INetworkCallback: ready, doing, then post with a
 * parsed IResponse instead of raw bytes, error or cancel, plus repeated timeout notices while it
 * waits.
 */
package com.velralio.framework.netmid.response;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;

/**
 * Receives the stages of one ElongRequest on the main thread.
 */
public interface IResponseCallback {

    void onTaskReady(ElongRequest request);

    void onTaskDoing(ElongRequest request);

    void onTaskPost(ElongRequest request, IResponse<?> response);

    /**
     * Sent every ElongRequest.HTTP_TIMEOUT_MESSAGE ms while the request is still in process.
     */
    void onTaskTimeoutMessage(ElongRequest request);

    void onTaskError(ElongRequest request, NetFrameworkError error);

    void onTaskCancel(ElongRequest request);
}
