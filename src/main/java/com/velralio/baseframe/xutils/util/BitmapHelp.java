package com.velralio.baseframe.xutils.util;

import android.content.Context;

import com.velralio.baseframe.xutils.BitmapUtils;

/**
 * The one image loader the app's lists share.
 */
public class BitmapHelp {

    private static BitmapUtils sBitmapUtils;

    public static synchronized BitmapUtils getBitmapUtils(Context context) {
        if (sBitmapUtils == null) {
            sBitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return sBitmapUtils;
    }
}
