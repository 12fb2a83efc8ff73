/*
 * Stand-in for com.android.volley.ExecutorDelivery of the app's customised Volley fork (no
 * registry serves the fork).
 */
package com.android.volley;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers replies, errors and the request stages on the thread of a Handler (the main thread in
 * RequestScheduler), in the order they were posted.
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Executor mResponsePoster;

    public ExecutorDelivery(final Handler handler) {
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        mResponsePoster.execute(new DeliveryRunnable(request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        mResponsePoster.execute(new DeliveryRunnable(request, Response.error(error), null));
    }

    /**
     * Runs a stage callback (ready, doing) on the delivery thread, behind what was posted before.
     */
    void postStage(Runnable stage) {
        mResponsePoster.execute(stage);
    }

    private static class DeliveryRunnable implements Runnable {

        private final Request mRequest;

        private final Response mResponse;

        private final Runnable mRunnable;

        DeliveryRunnable(Request<?> request, Response<?> response, Runnable runnable) {
            mRequest = request;
            mResponse = response;
            mRunnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // A cancelled request gets nothing; cancel() has already finished it.
            if (mRequest.isCanceled()) {
                return;
            }
            if (!mResponse.intermediate) {
                mRequest.finish("done");
            }
            if (mResponse.isSuccess()) {
                mRequest.deliverResponse(!mResponse.intermediate, mResponse.result);
            } else {
                mRequest.deliverError(mResponse.error);
            }
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }
}
