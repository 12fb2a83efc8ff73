/*
 * Runs the deletion of one fixed path on the shared thread pool and reports the result through an
 * optional callback. The method returns at once, and the callback is invoked on the pool thread.
 */
package com.qualerel.cache.op.async;

import com.qualerel.cache.op.IDeleter;
import com.qualerel.cache.strategy.IDeleteStrategy;

public class AsyncDeleter implements IAsyncOp {

    private IDeleter mDeleter;
    private String mPath;

    public AsyncDeleter(IDeleter deleter, String path) {
        this.mDeleter = deleter;
        this.mPath = path;
    }

    public interface Callback {
        void onDeleteFinishd(boolean succeeded);
    }

    public void delete(Callback callback) {
        // Delegates with a null strategy, which leaves its handling to the wrapped deleter.
        delete(null, callback);
    }

    public void delete(final IDeleteStrategy strategy, final Callback callback) {
        sAsyncThreadPool.execute(new Runnable() {
            public void run() {
                boolean succeeded = mDeleter.delete(mPath, strategy);
                // The delete still runs without a callback; only the report is skipped.
                if (callback != null) {
                    callback.onDeleteFinishd(succeeded);
                }
            }
        });
    }
}
