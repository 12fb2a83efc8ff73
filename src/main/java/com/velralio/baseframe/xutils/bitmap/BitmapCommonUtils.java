package com.velralio.baseframe.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.velralio.baseframe.xutils.bitmap.core.BitmapSize;

/**
 * Helpers for the image loader.
 */
public class BitmapCommonUtils {

    /**
     * The screen's size in pixels.
     */
    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }
}
