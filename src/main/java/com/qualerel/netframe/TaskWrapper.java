/*
 * Sends a Requester in one of two ways: blocking, which returns a JsonResponse or throws
 * HttpException, or with a listener, which returns a String.
 */
package com.qualerel.netframe;

import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.entity.JsonResponse;

public interface TaskWrapper {

    void destroyRequests();

    JsonResponse sendRequest(Requester requester) throws HttpException;

    String sendRequest(Requester requester, IRequestListener listener);

    void cancelRequest(String key);

}
