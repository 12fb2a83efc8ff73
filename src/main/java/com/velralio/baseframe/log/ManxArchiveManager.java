/*
 * Lazily created singleton that runs submitted tasks one at a time, in submission order, on a
 * single background thread.
 */
package com.velralio.baseframe.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManxArchiveManager {

    private ManxArchiveManager() {
    }

    public final static ManxArchiveManager getInstance() {
        return ManxArchiveManagerHolder.INSTANCE;
    }

    private static class ManxArchiveManagerHolder {
        private static final ManxArchiveManager INSTANCE = new ManxArchiveManager();
    }

    /**
     * Created along with the singleton on the first getInstance call; tasks queue here until the
     * thread is free.
     */
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    public void addTransaction(Runnable runnable) {
        singleThreadPool.execute(runnable);
    }
}
