// Stand-in for the Baidu map SDK (com.baidu.mapapi, old 3.x API): SDK start-up. Nothing to load here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }
}
