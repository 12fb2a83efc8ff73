/*
 * Two debug-gated log channels, one for library steps and one for view path ids, under separate
 * tags so each can be filtered alone.
 */
package com.velralio.android.tracelessdot;

import android.util.Log;

/**
 * Debug log of the traceless dot library. Nothing is written unless Config.isDebug is on.
 */
public class DLog {

    private static final String TAG = "Traceless";
    private static final String TAG_TL = "TracelessTL";

    /** A step of the library (lifecycle, config, upload). */
    public static void log(String message) {
        if (Config.isDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(TAG, String.valueOf(message));
        }
    }

    /** The path id of a clicked view or a configured dot id, for matching the dot configuration. */
    public static void TL(String id) {
        if (Config.isDebug) {
            Log.d(TAG_TL, String.valueOf(id));
        }
    }
}
