/*
 * Routes caught exceptions either to a static LogWriterClient or, when none is set, to Log.e with
 * the given tag.
 */
package com.velralio.payment.utils;

import android.util.Log;

/**
 * Exceptions caught in the payment screens. A registered LogWriterClient receives them; without one
 * they go to the Android log.
 */
public class PaymentLogWriter {

    /** The app's receiver of payment exceptions. */
    public interface LogWriterClient {
        void logException(String tag, String message, Throwable e);
    }

    private static LogWriterClient logWriterClient;

    /** Registers the log writer (the name is the one PaymentConfig.setLogWriter calls). */
    public static void registCountlyClient(LogWriterClient client) {
        logWriterClient = client;
    }

    /**
     * The client gets the message as given, null included; only the Log.e fallback turns a null
     * message into empty text.
     */
    public static void logException(String tag, String message, Throwable e) {
        if (logWriterClient != null) {
            logWriterClient.logException(tag, message, e);
        } else {
            Log.e(tag, message == null ? "" : message, e);
        }
    }
}
