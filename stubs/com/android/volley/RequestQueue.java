/*
 * Stand-in for com.android.volley.RequestQueue of the app's customised Volley fork (no registry
 * serves the fork). Written from what com.velralio.framework.net.volley.RequestScheduler calls.
 */
package com.android.volley;

import android.os.Process;

import com.velralio.android.volley.Cache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A queue of requests served first-in first-out by its own pool of worker threads, which run each
 * request over the Network and post the outcome to the ResponseDelivery.
 */
public class RequestQueue {

    /** Picks the requests that cancelAll(RequestFilter) cancels. */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /** Every request added and not yet answered, for cancelAll. */
    private final List<Request<?>> mCurrentRequests = new ArrayList<Request<?>>();

    private final int mQueueId;

    private final int mThreadPriority;

    private final Network mNetwork;

    private final ResponseDelivery mDelivery;

    private final BlockingQueue<Request<?>> mNetworkQueue = new LinkedBlockingQueue<Request<?>>();

    private final List<NetworkDispatcher> mDispatchers = new ArrayList<NetworkDispatcher>();

    private int mPoolSize;

    private boolean mStarted;

    /**
     * @param queueId        names the worker threads
     * @param threadPriority android.os.Process priority of the workers
     * @param cache          response cache; the fork's caller passes none, and this stand-in keeps
     *                       no cache
     * @param poolSize       number of workers (at least one runs)
     */
    public RequestQueue(int queueId, int threadPriority, Cache cache, Network network,
            int poolSize, ResponseDelivery delivery) {
        mQueueId = queueId;
        mThreadPriority = threadPriority;
        mNetwork = network;
        mPoolSize = Math.max(1, poolSize);
        mDelivery = delivery;
    }

    public synchronized void start() {
        mStarted = true;
        adjustWorkers();
    }

    /**
     * Grows or shrinks the worker pool; a worker that is told to stop finishes its current request
     * first.
     */
    public synchronized void updateThreadPoolSize(int poolSize) {
        mPoolSize = Math.max(1, poolSize);
        if (mStarted) {
            adjustWorkers();
        }
    }

    private void adjustWorkers() {
        while (mDispatchers.size() < mPoolSize) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(
                    "Volley-" + mQueueId + "-" + mDispatchers.size());
            mDispatchers.add(dispatcher);
            dispatcher.start();
        }
        while (mDispatchers.size() > mPoolSize) {
            mDispatchers.remove(mDispatchers.size() - 1).quit();
        }
    }

    /** Stops the workers; requests still queued wait until start() runs again. */
    public synchronized void stop() {
        mStarted = false;
        for (NetworkDispatcher dispatcher : mDispatchers) {
            dispatcher.quit();
        }
        mDispatchers.clear();
    }

    /** Cancels (without a callback) every current request that the filter picks. */
    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    /** Cancels every current request whose tag equals the given one. */
    public void cancelAll(final Object tag) {
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrentRequests) {
            for (int i = mCurrentRequests.size() - 1; i >= 0; i--) {
                if (!mCurrentRequests.get(i).isProcess()) {
                    mCurrentRequests.remove(i);
                }
            }
            mCurrentRequests.add(request);
        }
        postStage(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliveryReady();
                }
            }
        });
        mNetworkQueue.add(request);
        return request;
    }

    private void postStage(Runnable stage) {
        if (mDelivery instanceof ExecutorDelivery) {
            ((ExecutorDelivery) mDelivery).postStage(stage);
        } else {
            stage.run();
        }
    }

    private <T> void perform(final Request<T> request) {
        request.markInNetwork();
        postStage(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliveryDoing();
                }
            }
        });
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            Response<T> response = request.parseNetworkResponse(networkResponse);
            mDelivery.postResponse(request, response);
        } catch (VolleyError error) {
            mDelivery.postError(request, error);
        } catch (Exception e) {
            mDelivery.postError(request, new VolleyError(e));
        }
    }

    private class NetworkDispatcher extends Thread {

        private volatile boolean mQuit;

        NetworkDispatcher(String name) {
            super(name);
            setDaemon(true);
        }

        void quit() {
            mQuit = true;
            interrupt();
        }

        @Override
        public void run() {
            try {
                Process.setThreadPriority(mThreadPriority);
            } catch (RuntimeException e) {
                // The platform refused the priority; the worker runs at its default one.
            }
            while (!mQuit) {
                Request<?> request;
                try {
                    request = mNetworkQueue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                if (request.isCanceled()) {
                    continue;
                }
                perform(request);
            }
        }
    }
}
