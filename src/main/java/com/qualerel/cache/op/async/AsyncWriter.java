/*
 * Wraps a writer so that each write to one fixed path runs on the shared thread pool, and its
 * success flag goes to an optional callback on the pool thread. The methods return before the
 * write happens, so two writes to the same path may finish in either order.
 */
package com.qualerel.cache.op.async;

import com.qualerel.cache.op.IWriter;

import java.lang.reflect.Type;

public class AsyncWriter implements IAsyncOp {

    private IWriter mWriter;
    private String mPath;

    public AsyncWriter(IWriter writer, String path) {
        this.mWriter = writer;
        this.mPath = path;
    }

    public interface Callback {
        void onWriteFinish(boolean succeeded);
    }

    public void writeString(final String content, final Callback callback) {
        sAsyncThreadPool.execute(new Runnable() {
            public void run() {
                boolean succeeded = mWriter.writeString(mPath, content);
                // Unlike the reader, the write runs even when no callback is given.
                if (callback != null) {
                    callback.onWriteFinish(succeeded);
                }
            }
        });
    }

    /**
     * The array is captured by reference, so changes made to it before the task runs affect what
     * is written.
     */
    public void writeBytes(final byte[] content, final Callback callback) {
        sAsyncThreadPool.execute(new Runnable() {
            public void run() {
                boolean succeeded = mWriter.writeBytes(mPath, content);
                if (callback != null) {
                    callback.onWriteFinish(succeeded);
                }
            }
        });
    }

    public void writeObject(final Object object, final Type type, final Callback callback) {
        sAsyncThreadPool.execute(new Runnable() {
            public void run() {
                boolean succeeded = mWriter.writeObject(mPath, object, type);
                if (callback != null) {
                    callback.onWriteFinish(succeeded);
                }
            }
        });
    }
}
