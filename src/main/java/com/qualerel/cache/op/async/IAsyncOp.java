/*
 * Holds the one fixed pool of eight threads that the async reader, writer and deleter all share.
 */
package com.qualerel.cache.op.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface IAsyncOp {
    public static final int MAX_THREAD_NUM = 8;
    public static final ExecutorService sAsyncThreadPool = Executors.newFixedThreadPool(MAX_THREAD_NUM);
}
