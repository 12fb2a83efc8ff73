/*
 * Thin wrappers over Toast that skip the call when there is nothing to show.
 */
package com.velralio.merchant.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a null context or empty text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Goes through the text overload, so an empty resource string shows nothing either.
        show(context, context.getString(resId));
    }
}
