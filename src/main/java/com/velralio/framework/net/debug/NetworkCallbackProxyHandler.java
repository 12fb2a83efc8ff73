/*
 * Acts as a dynamic-proxy handler around an INetworkCallback that logs each finished request
 * before passing the call on. onReady records the start time. onPost, onCancel and onError build a
 * DebugReqInfo from the request in args[0], plus the body or error in args[1], and add the start
 * time and elapsed time. The record is queued with DebugReqManager. Every call, logged or not, is
 * then forwarded to the wrapped callback, whose result is returned.
 */
package com.velralio.framework.net.debug;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;
import com.velralio.framework.netmid.NetConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class NetworkCallbackProxyHandler implements InvocationHandler {
    private INetworkCallback subject;
    /**
     * Set only by onReady; if a final callback arrives without it, the timestamp stays 0 and the
     * take time equals the current epoch time in milliseconds.
     */
    private long startTimeStamp = 0l;

    public NetworkCallbackProxyHandler(INetworkCallback subject) {
        this.subject = subject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        DebugReqInfo reqInfo = null;
        if ("onReady".equals(method.getName())) {
            startTimeStamp = System.currentTimeMillis();
        } else if ("onDoing".equals(method.getName())) {
        } else if ("onPost".equals(method.getName())) {
            reqInfo = DebugReqManager.createDebugReqInfo(((IRequest) args[0]).getReqOption(),
                    (byte[]) args[1]);
        } else if ("onCancel".equals(method.getName())) {
            reqInfo = DebugReqManager.createDebugReqInfo(((IRequest) args[0]).getReqOption(), "canceled");
        } else if ("onError".equals(method.getName())) {
            reqInfo = DebugReqManager.createDebugReqInfo(((IRequest) args[0]).getReqOption(),
                    (NetFrameworkError) args[1]);
        }
        if (reqInfo != null) {
            reqInfo.setTimeStamp(startTimeStamp);
            reqInfo.setTakeTime(System.currentTimeMillis() - startTimeStamp);
            DebugReqManager.getInstance(NetConfig.getContext()).recordReqDebugInfo(reqInfo);
        }

        // Logging runs before the wrapped callback, so an exception while building the record
        // stops the callback from being called.
        Object result = method.invoke(subject, args);
        return result;
    }
}
