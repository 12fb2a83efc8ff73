package com.velralio.baseframe.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.velralio.baseframe.xutils.bitmap.BitmapDisplayConfig;

/**
 * What the image loader does with a container as a load goes on: the loading drawable first,
 * then the image, or the failure drawable. An ImageView gets them as its image, any other view
 * as its background. Subclasses change any step.
 */
public class DefaultBitmapLoadCallBack<T extends View> {

    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
        setDrawable(container, config.getLoadingDrawable());
    }

    /**
     * Bytes read so far of a download of total bytes (total is -1 when unknown).
     */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
        }
    }

    public void onLoadFailed(T container, String uri, Drawable failedDrawable) {
        setDrawable(container, failedDrawable);
    }

    protected void setDrawable(T container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }
}
