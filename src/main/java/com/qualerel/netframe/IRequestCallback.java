/*
 * Base class for listeners: cancel, business-error and error events do nothing by default, so a
 * subclass only has to implement onSuccess, and any other event it does not override is dropped.
 */
package com.qualerel.netframe;

import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

public abstract class IRequestCallback implements IRequestListener {

    @Override
    public void onCanceled(CancelInfo cancelInfo) {

    }

    @Override
    public void onBizError(JsonResponse response, RequestInfo requestInfo) {

    }

    @Override
    public void onError(ErrorInfo err, RequestInfo requestInfo) {

    }

}
