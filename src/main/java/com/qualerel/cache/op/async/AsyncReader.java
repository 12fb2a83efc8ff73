/*
 * Wraps a reader so that each read of one fixed path runs on the shared thread pool. The result is
 * handed to a callback on the pool thread. The callback is raw-typed, so the caller must know
 * which result type each method delivers: String, byte[] or the object.
 */
package com.qualerel.cache.op.async;

import com.qualerel.cache.op.IReader;

import java.lang.reflect.Type;

public class AsyncReader implements IAsyncOp {

    private IReader mReader;
    private String mPath;

    public AsyncReader(IReader reader, String path) {
        this.mReader = reader;
        this.mPath = path;
    }

    public interface Callback<T> {
        void onReadFinish(T result);
    }

    public void readString(final Callback callback) {
        sAsyncThreadPool.execute(new Runnable() {
            public void run() {
                // With no callback the read is skipped entirely, since nothing could receive its
                // result.
                if (callback != null) {
                    String result = mReader.readString(mPath);
                    callback.onReadFinish(result);
                }
            }
        });
    }

    public void readBytes(final Callback callback) {
        sAsyncThreadPool.execute(new Runnable() {
            public void run() {
                if (callback != null) {
                    byte[] result = mReader.readBytes(mPath);
                    callback.onReadFinish(result);
                }
            }
        });
    }

    public void readObject(final Type type,
                           final Callback callback) {
        sAsyncThreadPool.execute(new Runnable() {
            public void run() {
                if (callback != null) {
                    // The type only guides the wrapped reader; the result reaches the callback as
                    // a plain Object.
                    Object result = mReader.readObject(mPath, type);
                    callback.onReadFinish(result);
                }
            }
        });
    }
}
