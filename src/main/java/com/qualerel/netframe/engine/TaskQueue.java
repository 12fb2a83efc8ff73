/*
 * Tracks waiting and running asynchronous holders and in-flight synchronous ones, and limits how
 * many asynchronous holders run at once, both in total and per host. A new async holder runs at
 * once if both limits allow it, and otherwise waits in readyQueue. Each finished async holder
 * calls dequeue, which frees its slot and promotes waiting holders in arrival order. Synchronous
 * holders are only recorded, through executed() and finished(), so that cancel can reach them;
 * they do not count toward the limits. All changes to the queues happen under this object's lock.
 */
package com.qualerel.netframe.engine;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求队列
 */
public class TaskQueue {

    // 异步 等待队列
    private final Deque<RequestHolder.AsyncRequestHolder> readyQueue = new ArrayDeque<>();
    // 异步 执行队列 (包含被取消、执行中的)
    private final Deque<RequestHolder.AsyncRequestHolder> runningQueue = new ArrayDeque<>();
    // 同步 请求队列
    private final Deque<RequestHolder> executedQueue = new ArrayDeque<>();

    /**
     * Forms part of each worker thread's name.
     */
    private final String mTaskQueueName;
    // 最大请求数
    private final int maxRequests;
    // 同一 host 最大请求数
    private final int maxRequestsPerHost;

    // 线程池 Executors.newCachedThreadPool()
    private ExecutorService executorService;

    public TaskQueue(String taskQueueName, int maxRequests, int maxRequestsPerHost) {
        this.mTaskQueueName = taskQueueName;
        this.maxRequests = maxRequests;
        this.maxRequestsPerHost = maxRequestsPerHost;
    }

    synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // No core threads and no upper bound. The SynchronousQueue hands each task straight to
            // a thread, so the pool grows as needed and the limits here are the only cap. Threads
            // idle for 60 seconds are removed. They are non-daemon, so a running task can keep the
            // JVM alive.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread result = new Thread(runnable, "Raz-NetFrame-" + mTaskQueueName);
                    result.setDaemon(false);
                    return result;
                }
            });
        }
        return executorService;
    }

    /**
     * 获取最大请求数
     */
    public synchronized int getMaxRequests() {
        return maxRequests;
    }

    /**
     * 获取同一 host 最大请求数
     */
    public synchronized int getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    synchronized void enqueue(RequestHolder.AsyncRequestHolder asyncRequestHolder) {
        // Example: with maxRequestsPerHost 5 and five holders for the same host already running, a
        // sixth for that host waits even if the total is below maxRequests.
        if (runningQueue.size() < maxRequests && runningHoldersForHost(asyncRequestHolder) < maxRequestsPerHost) {
            this.runningQueue.add(asyncRequestHolder);

            getExecutorService().execute(asyncRequestHolder);
        } else {
            // 添加到等待队列 (如果当前运行队列中个数满 或者当前同一域名最大请求数已满)
            this.readyQueue.add(asyncRequestHolder);
        }
    }

    /**
     * 通过 key 终止请求
     */
    synchronized void cancel(String key) {
        // TextUtils.equals treats two nulls as equal, so a null key cancels every holder whose key
        // is also null. Matching holders are only flagged; waiting ones report the cancellation
        // once they are promoted and run.
        for (RequestHolder.AsyncRequestHolder asyncCall : readyQueue) {
            if (TextUtils.equals(key, asyncCall.key())) {
                asyncCall.cancel();
            }
        }

        for (RequestHolder.AsyncRequestHolder asyncCall : runningQueue) {
            if (TextUtils.equals(key, asyncCall.key())) {
                asyncCall.cancel();
            }
        }

        for (RequestHolder syncCall : executedQueue) {
            if (TextUtils.equals(key, syncCall.key())) {
                syncCall.cancel();
            }
        }
    }

    /**
     * 终止所有 网络请求
     */
    synchronized void cancelAll() {
        for (RequestHolder.AsyncRequestHolder asyncCall : readyQueue) {
            asyncCall.cancel();
        }

        for (RequestHolder.AsyncRequestHolder asyncCall : runningQueue) {
            asyncCall.cancel();
        }

        for (RequestHolder syncCall : executedQueue) {
            syncCall.cancel();
        }
    }

    /**
     * 网络请求执行结束
     */
    synchronized void dequeue(RequestHolder.AsyncRequestHolder asyncRequestHolder) {
        // Every async holder must pass through here exactly once after running; a second call, or
        // a holder that never ran, throws AssertionError.
        if (!runningQueue.remove(asyncRequestHolder)) {
            throw new AssertionError("AsyncCall wasn't running!");
        }
        promoteHolders();
    }

    /**
     * 提升请求队列 将等待中的请求移入执行队列
     */
    private void promoteHolders() {
        // Not synchronized itself; it relies on being called from dequeue while the lock is held.
        if (runningQueue.size() >= maxRequests) return;
        if (readyQueue.isEmpty()) return;

        for (Iterator<RequestHolder.AsyncRequestHolder> iterator = readyQueue.iterator(); iterator.hasNext(); ) {
            RequestHolder.AsyncRequestHolder asyncCall = iterator.next();

            // Holders whose host is at its limit are skipped but keep their place, so a later
            // holder for another host can start first.
            if (runningHoldersForHost(asyncCall) < maxRequestsPerHost) {
                iterator.remove();
                this.runningQueue.add(asyncCall);
                getExecutorService().execute(asyncCall);
            }

            // Checked after each holder, so promotion stops as soon as the total limit is reached.
            if (runningQueue.size() >= maxRequests) return;
        }
    }

    /**
     * 同一 host 的网络请求个数
     */
    private int runningHoldersForHost(RequestHolder.AsyncRequestHolder asyncRequestHolder) {
        // Counts by host string, including "" for unparseable urls, and must run under the lock
        // because it walks runningQueue.
        int result = 0;
        for (RequestHolder.AsyncRequestHolder c : runningQueue) {
            if (TextUtils.equals(c.host(), asyncRequestHolder.host())) {
                result++;
            }
        }
        return result;
    }

    /**
     * 保存同步请求
     */
    synchronized void executed(RequestHolder requestHolder) {
        executedQueue.add(requestHolder);
    }

    /**
     * 删除同步队列
     */
    synchronized void finished(RequestHolder requestHolder) {
        // Each synchronous holder must be added and removed exactly once; removing one that is not
        // present throws AssertionError.
        if (!executedQueue.remove(requestHolder)) {
            throw new AssertionError("Call wasn't in-flight!");
        }
    }

    /**
     * 异步请求数量
     */
    public synchronized int getRunningQueueCount() {
        return runningQueue.size();
    }

    /**
     * 异步请求等待队列个数
     */
    public synchronized int getReadyQueueCount() {
        return readyQueue.size();
    }
}
