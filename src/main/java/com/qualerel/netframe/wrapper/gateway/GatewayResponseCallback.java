/*
 * Turns engine results into listener calls. A response is wrapped in a WrapperJsonResponse: an
 * unparsable body becomes ParseException -30, and a parsed one goes to onSuccess or onBizError
 * depending on its business flag. Failures with code -4 are reported as cancellation and all
 * others as errors. Every listener call is posted to the given Handler, and nothing is posted when
 * the listener is null.
 */
package com.qualerel.netframe.wrapper.gateway;

import android.os.Handler;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.IRequestListener;
import com.qualerel.netframe.Requester;
import com.qualerel.netframe.engine.Callback;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.exception.ParseException;
import com.qualerel.netframe.wrapper.gateway.entity.WrapperJsonResponse;

public class GatewayResponseCallback implements Callback {

    private Requester mRequester;
    private GatewayResponseCallback.ListenerHandler mListenerHandler;

    GatewayResponseCallback(Requester requester, IRequestListener listener, Handler mainHandler) {
        mRequester = requester;
        mListenerHandler = new GatewayResponseCallback.ListenerHandler(requester, listener, mainHandler);
    }

    @Override
    public void onResponse(RealResponse realResponse) {

        JsonResponse wrapperJsonResponse = new WrapperJsonResponse(realResponse,
                mRequester.responseType());

        // A null header means the body was not gateway JSON; the raw content is carried in the
        // exception.
        if(wrapperJsonResponse.getHeader() == null) {
            mListenerHandler.doError(new ParseException(-30,
                    wrapperJsonResponse.getResponseContent(),
                    "The response string can't be format by json !"));
            return;
        }

        mListenerHandler.doSuccess(wrapperJsonResponse);
    }

    @Override
    public void onFailure(RealRequest realRequest, HttpException e) {
        // Only code -4 maps to onCanceled; every other code goes to onError, wrapped in an
        // ErrorInfo.
        if (e.getErrorCode() == -4) {
            mListenerHandler.doCanceled();
        } else {
            mListenerHandler.doError(e);
        }
    }

    /**
     * Holds the listener, handler and requester so that each outcome can be built as an LP and
     * delivered through a single process method.
     */
    private static class ListenerHandler {

        private IRequestListener mListener;
        private Handler mMainHandler;
        private Requester mRequester;

        private ListenerHandler(Requester requester, IRequestListener iRequestListener, Handler mainHandler) {
            mRequester = requester;
            mListener = iRequestListener;
            mMainHandler = mainHandler;
        }

        private void doSuccess(final JsonResponse response) {
            process(new LP() {
                @Override
                public void process(IRequestListener listener) {
                    RequestInfo requestInfo = new RequestInfo(mRequester);
                    // A transport success is not yet a business success; the response's business
                    // flag picks which listener method is called.
                    if (response.isBizSuccess()) {
                        listener.onSuccess(response, requestInfo);
                    } else {
                        listener.onBizError(response, requestInfo);
                    }
                }
            });
        }

        private void doError(final HttpException e) {
            process(new LP() {
                @Override
                public void process(IRequestListener listener) {
                    listener.onError(new ErrorInfo(e), new RequestInfo(mRequester));
                }
            });
        }

        private void doCanceled() {
            process(new LP() {
                @Override
                public void process(IRequestListener listener) {
                    listener.onCanceled(new CancelInfo());
                }
            });
        }

        /**
         * With a null listener nothing is posted, so the result is dropped.
         */
        private void process(final LP processor) {
            if (mListener != null) {
                // Because of the post, the listener runs later on the Handler's looper thread
                // rather than inside onResponse or onFailure.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processor.process(mListener);
                    }
                });
            }
        }
    }

    /**
     * One-method interface so that each outcome can be passed to process() as an anonymous class.
     */
    private interface LP {
        void process(IRequestListener listener);
    }
}
