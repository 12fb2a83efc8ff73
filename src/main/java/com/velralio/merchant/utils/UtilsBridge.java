/*
 * Starts shared utility support: init starts UtilsActivityLifecycleImpl, then schedules
 * AdaptScreenUtils' preload work on ThreadUtils' cached pool so it runs off the calling thread.
 */
package com.velralio.merchant.utils;

import android.app.Application;

class UtilsBridge {

    static void init() {
        UtilsActivityLifecycleImpl.INSTANCE.init();
        preLoad(AdaptScreenUtils.getPreLoadRunnable());
    }

    static Application getApplicationByReflect() {
        return UtilsActivityLifecycleImpl.INSTANCE.getApplicationByReflect();
    }

    /**
     * Each runnable is submitted separately and runs asynchronously; completion order is not
     * guaranteed.
     */
    private static void preLoad(Runnable... runnables) {
        for (Runnable runnable : runnables) {
            ThreadUtils.getCachedPool().execute(runnable);
        }
    }
}
