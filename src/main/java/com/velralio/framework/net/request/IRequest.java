/*
 * Handle on one request: getReqOption, getId and getIResponseCallback describe it, execute, retry
 * and the two cancel methods drive it, and isProcess and isInNetworkProcess tell whether it is
 * still pending or on the network.
 */
package com.velralio.framework.net.request;

import com.velralio.framework.net.request.callback.INetworkCallback;

/**
 * A request handed out by the request driver.
 */
public interface IRequest {

    BaseRequestOption getReqOption();

    int getId();

    /**
     * Stops the request without a callback; retry() can send it again.
     */
    void cancel();

    void retry();

    void execute();

    /**
     * True from execute until the request has been answered, failed or cancelled.
     */
    boolean isProcess();

    INetworkCallback getIResponseCallback();

    /**
     * True while the request is on the network.
     */
    boolean isInNetworkProcess();

    /**
     * Stops the request and reports onCancel at once.
     */
    void cancelNow();
}
