/*
 * Observer of a BaseAsyncTask's stages: before start, progress, then either the result (unless
 * ignoreTaskResult drops it) or cancellation.
 */
package com.velralio.infrastructure.concurrent;

/**
 * Receives each stage of a BaseAsyncTask.
 */
public interface BaseAsyncTaskListener {
    void onTaskPreExecute(BaseAsyncTask<?, ?, ?> task);

    void onTaskProgressUpdate(BaseAsyncTask<?, ?, ?> task, Object value);

    /**
     * True to drop the task's result instead of delivering it.
     */
    boolean ignoreTaskResult(BaseAsyncTask<?, ?, ?> task);

    void onTaskPostExecute(BaseAsyncTask<?, ?, ?> task, Object value);

    void onTaskCancelled(BaseAsyncTask<?, ?, ?> task);
}
