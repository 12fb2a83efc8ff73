/*
 * Keeps one listener in a static field and calls it synchronously, on the caller's thread, each
 * time initNetConfig runs.
 */
package com.velralio.payment.utils;

/**
 * Tells the app when the payment network settings are ready. They are static settings
 * (PaymentConfig), so they are ready as soon as initNetConfig runs.
 */
public class NetConfigUtil {

    /** Hears that the payment network settings are in place. */
    public interface NetConfigInitListener {
        void onNetConfigInit();
    }

    private static NetConfigInitListener listener;

    public static void setNetConfigInitListener(NetConfigInitListener initListener) {
        listener = initListener;
    }

    /**
     * Nothing is remembered: a listener set after initNetConfig has run is not called for that
     * earlier run.
     */
    public static void initNetConfig() {
        if (listener != null) {
            listener.onNetConfigInit();
        }
    }
}
