/*
 * Keeps one static xUtils BitmapUtils that image screens configure and load through;
 * initBitmapUtils must run first, since every other member dereferences that static field. The
 * static setters and getters adjust or read its default display config. display loads a URL into
 * an ImageView through CustomBitmapLoadCallBack, which swaps the finished bitmap in with a fade
 * from a transparent drawable.
 */
package com.velralio.merchant.funtion.image.utils;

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
import com.velralio.baseframe.xutils.util.BitmapHelp;
import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.R;

public class DefaultBitmapUtils {
	public static BitmapUtils bitmapUtils;
	/**
	 * Resolved through the application instance when the class is first loaded, so that instance
	 * must exist by then; it is the starting layer of every fade.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(CEQApplication.getInstance()
            .getApplicationContext().getResources().getColor(R.color.transparent));
	public static void initBitmapUtils(Context mContext) {
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.bms_image_loading);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bms_image_load_failed);
		// RGB_565 uses two bytes per pixel instead of four, halving memory for decoded images but
		// dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(
				BitmapCommonUtils.getScreenSize(mContext).scaleDown(3));
		bitmapUtils.configDefaultAutoRotation(false);
	}

	/**
	 * 设置默认加载图片
	 * 
	 * @param resId
	 */
	public static void setDefaultLoadingImage(int resId) {
		bitmapUtils.configDefaultLoadingImage(resId);
	}
	
	public static Drawable getDefaultLoadingImage() {
		return bitmapUtils.getDefaultDisplayConfig().getLoadingDrawable();
	}

	/**
	 * 设置默认加载失败图片
	 * 
	 * @param resId
	 */
	public static void setDefaultLoadFailedImage(int resId) {
		bitmapUtils.configDefaultLoadFailedImage(resId);
	}

	public static Drawable getDefaultLoadFailedImage() {
		return bitmapUtils.getDefaultDisplayConfig().getLoadFailedDrawable();
	}

	/**
	 * listview控制图片加载
	 * 
	 * @param imageListView
	 */
	public static void setListImageViewPauseOnScrollAndFling(
			AbsListView imageListView) {
		// Replaces any scroll listener already set on the list, since AbsListView keeps only one.
		imageListView.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, true, true));
	}

	/**
	 * 设置最大尺寸
	 * 
	 * @param maxWidth
	 * @param maxHeight
	 */
	public static void setDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		bitmapUtils.configDefaultBitmapMaxSize(maxWidth, maxHeight);
	}

	public static BitmapSize getDefaultBitmapMaxSize() {
		return bitmapUtils.getDefaultDisplayConfig().getBitmapMaxSize();
	}

	/**
	 * 设置自动旋转
	 * 
	 * @param isRotate
	 */
	public static void setDefaultAutoRotation(boolean isRotate) {
		bitmapUtils.configDefaultAutoRotation(isRotate);
	}

	/**
	 * An instance method, unlike the others, because the inner CustomBitmapLoadCallBack needs an
	 * enclosing instance to call fadeInDisplay.
	 */
	public void display(ImageView imageView, String url) {
		bitmapUtils.display(imageView, url, new CustomBitmapLoadCallBack());
	}

	/**
	 * 自定义显示样式
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			// Replaces the default completion display with the fade; onLoadFailed is not
			// overridden, so failures keep DefaultBitmapLoadCallBack's handling.
			fadeInDisplay(container, bitmap);
		}

		/**
		 * Overridden with an empty body, so progress updates do nothing here.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}
	}

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(),
								bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		// Cross-fades from the transparent layer to the bitmap over 500 milliseconds.
		transitionDrawable.startTransition(500);
	}
}
