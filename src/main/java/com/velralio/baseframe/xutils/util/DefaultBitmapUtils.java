/*
 * Keeps one BitmapUtils in a static field and wraps its configuration and display calls.
 * initBitmapUtils must run first, because every other method dereferences that field. The static
 * setters change defaults shared by all callers. The instance method display loads an image with a
 * callback that fades the bitmap in from transparent over 500 ms instead of setting it directly.
 */
package com.velralio.baseframe.xutils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.velralio.baseframe.xutils.BitmapUtils;
import com.velralio.baseframe.xutils.bitmap.BitmapCommonUtils;
import com.velralio.baseframe.xutils.bitmap.BitmapDisplayConfig;
import com.velralio.baseframe.xutils.bitmap.PauseOnScrollListener;
import com.velralio.baseframe.xutils.bitmap.callback.BitmapLoadFrom;
import com.velralio.baseframe.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.velralio.baseframe.xutils.bitmap.core.BitmapSize;
import com.velralio.merchant.R;

public class DefaultBitmapUtils {
    /**
     * Null until initBitmapUtils runs, and reassigned on every later call to it.
     */
    public static BitmapUtils bitmapUtils;

    /***
     * 初始化bitmapUtils 图片工具
     */
    public static void initBitmapUtils(Context mContext) {
        bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.home_border);
        bitmapUtils.configMemoryCacheEnabled(true); // 启用内存缓存
        bitmapUtils.configDiskCacheEnabled(true); // 启用闪存缓存
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.payment_bank_zhongxin);
        // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
        // ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Caps decoded bitmap size at the screen size passed through scaleDown(3), keeping large
        // images from being decoded at full resolution.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(mContext).scaleDown(3));
        bitmapUtils.configDefaultAutoRotation(false);
    }

    /**
     * 配置默认图片加载过程中的显示图片
     * 
     * @param resId
     *            图片id
     */
    public static void setDefaultLoadingImage(int resId) {
        bitmapUtils.configDefaultLoadingImage(resId);
    }

    public static Drawable getDefaultLoadingImage() {
        // Reads the shared default display config, so it reflects the latest loading image set
        // through either init or the setter.
        return bitmapUtils.getDefaultDisplayConfig().getLoadingDrawable();
    }

    /**
     * 配置默认图片加载失败后的显示图片
     */
    public static void setDefaultLoadFailedImage(int resId) {
        bitmapUtils.configDefaultLoadFailedImage(resId);
    }

    public static Drawable getDefaultLoadFailedImage() {
        return bitmapUtils.getDefaultDisplayConfig().getLoadFailedDrawable();
    }

    /**
     * 针对列表的ImageView 滚动的时候不加载图片，停止滚动后加载图片
     * 
     * @param imageListView
     *            ListView
     */
    public static void setListImageViewPauseOnScrollAndFling(AbsListView imageListView) {
        // AbsListView holds a single scroll listener, so this replaces any listener already set on
        // the list.
        imageListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
    }

    /**
     * 设置图片默认的最大宽度、最大高度
     */
    public static void setDefaultBitmapMaxSize(int maxImageWidth, int maxImageHeight) {
        bitmapUtils.configDefaultBitmapMaxSize(maxImageWidth, maxImageHeight);
    }

    public static BitmapSize getDefaultBitmapMaxSize() {
        return bitmapUtils.getDefaultDisplayConfig().getBitmapMaxSize();
    }

    /**
     * 是否开启自动旋转
     */
    public static void setDefaultAutoRotation(boolean autoRotation) {
        bitmapUtils.configDefaultAutoRotation(autoRotation);
    }

    public void display(ImageView imageView, String url) {
        bitmapUtils.display(imageView, url, new CustomBitmapLoadCallBack());
    }

    /**
     * A non-static inner class, so it can reach the instance method fadeInDisplay and needs an
     * enclosing DefaultBitmapUtils.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                BitmapLoadFrom from) {
            // The load source and config are ignored, so images served from the memory cache fade
            // in as well.
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        }
    }

    /**
     * One static drawable serves as the starting layer for every fade.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable =
            new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE,
                new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(transitionDrawable);
        // Crossfades from layer 0 to the bitmap layer over 500 milliseconds, ending with the
        // bitmap fully shown.
        transitionDrawable.startTransition(500);
    }

}
