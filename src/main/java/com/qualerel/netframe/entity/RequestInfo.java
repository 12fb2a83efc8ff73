/*
 * Wraps a Requester and exposes its payload, key and gateway service name, so request details can
 * be read without handling the Requester directly.
 */
package com.qualerel.netframe.entity;

import com.qualerel.netframe.IService;
import com.qualerel.netframe.Requester;
import com.qualerel.netframe.serv.gateway.GatewayService;

/**
 * RequestInfo
 * 对请求的描述信息
 *
 */

public class RequestInfo {

    private final Requester mRequest;

    public RequestInfo(Requester request) {
        mRequest = request;
    }

    public <T> T getRequestContent() {
        // The cast is unchecked: the caller's expected type decides it, and a mismatch only fails
        // where the value is used.
        return (T) mRequest.data();
    }

    public Requester getRequester() {
        return mRequest;
    }

    public String getServiceName() {
        IService iService = mRequest.service();
        // Only gateway services carry a service name; any other service type yields null.
        return iService instanceof GatewayService ? ((GatewayService) iService).serviceName() : null;
    }

    public String getRequestKey() {
        return mRequest.key();
    }
}
