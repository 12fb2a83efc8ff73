package com.velralio.baseframe.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.velralio.baseframe.xutils.bitmap.core.BitmapSize;

/**
 * How the image loader shows an image: the drawables while loading and after a failure, the
 * bound images are decoded to, their pixel format and whether JPEGs are turned upright by their
 * EXIF orientation.
 */
public class BitmapDisplayConfig {

    private Drawable loadingDrawable;

    private Drawable loadFailedDrawable;

    private BitmapSize bitmapMaxSize = BitmapSize.ZERO;

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private boolean autoRotation = false;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize == null ? BitmapSize.ZERO : bitmapMaxSize;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

}
