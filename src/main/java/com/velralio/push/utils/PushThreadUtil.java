/*
 * Runs every submitted task on one shared background thread, one at a time and in submission
 * order, so a slow task holds up the rest.
 */
package com.velralio.push.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送的后台线程：各渠道依次在同一线程里初始化
 */
public class PushThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
