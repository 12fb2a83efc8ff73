/*
 * Shows a full-screen, swipeable gallery of network images. The URLs, their descriptions and the
 * start index all come from the launching intent. initContentView first runs initData, which reads
 * the extras, checks them and builds one ImageView per URL that loads through a shared
 * BitmapUtils. It then attaches those views to the pager through MyPageAdapter and sets up a
 * SystemUiHider, so a tap toggles the title, description and bottom controls. Page changes update
 * the shared position field, which the back button or back key returns as the activity result.
 */
package com.velralio.merchant.funtion.image.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velralio.baseframe.xutils.BitmapUtils;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.image.widget.SystemUiHider;
import com.velralio.merchant.funtion.image.widget.ViewPagerFixed;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;

import java.util.ArrayList;

public class BMSNetworkImageActivity extends BaseVolleyActivity {
	/**
	 * Because this is false, mDelayHideTouchListener never schedules a hide; the only scheduled
	 * hide is the 50 ms one from onPostCreate.
	 */
	private static final boolean AUTO_HIDE = false;

	private static final int AUTO_HIDE_DELAY_MILLIS = 60 * 1000;

	private static final int HIDER_FLAGS = 6;

	/**
	 * 拼接图片前缀
	 */
	private final static String paronamaImageUrlTemplate = "http://static.example/i/ori/";
	/**
	 * Works with mHideRunnable and delayedHide, which removes any pending hide before posting, so
	 * at most one hide is queued at a time.
	 */
	Handler mHideHandler = new Handler();
	private Context context = this;
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			mSystemUiHider.hide();
		}
	};
	private ViewPagerFixed pager;
	private MyPageAdapter adapter;
	private LinearLayout ll_title;
	private SystemUiHider mSystemUiHider;
	private TextView tv_info;
	private int position;
	/**
	 * Returning false lets the touch continue to the view it is attached to.
	 */
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (AUTO_HIDE) {
				delayedHide(AUTO_HIDE_DELAY_MILLIS);
			}
			return false;
		}
	};
	private Intent intent = null;
	/**
	 * A list shorter than this counts as the last batch (isEnd). For 45 URLs, pageIndex becomes
	 * ceil(45/20.0)-1 = 2.
	 */
	private static final int PAGE_SIZE = 20;// 默认指定20张
	private int pageIndex = 0;// 页
	private boolean isEnd = false;
	private ArrayList<String> mHotelList = null;
	/**
	 * 图片列表
	 */
	private ArrayList<View> listViews = null;
	private ArrayList<String> list_url = null;
	private int size = 0;
	private ArrayList<String> list_description = null;
	// 获取图片的业务类型
	private int imageTypeId = 0;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_bms_network_image);

		initData();
		// initData may call finish() when the intent is missing or the lists disagree; returning
		// here avoids wiring views to that data.
		if (isFinishing()) {
			return;
		}
		final View controlsView = findViewById(R.id.fullscreen_content_controls);

		pager = (ViewPagerFixed) findViewById(R.id.fullscreen_content);
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming DOWN keeps this listener tracking the gesture. MOVE and UP return
				// false, so they still reach the pager.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 换接点是DOWN
					LogUtils.e("KK", "Down");
					return true;// 消耗这次是事件移动
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// An UP after at most 3 MOVE events counts as a tap and toggles the controls;
					// a longer swipe does not. The count resets on every UP.
					countMove++;
					LogUtils.e("KK", "Move");
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					LogUtils.e("KK", "Up");
					if (countMove <= 3) {
						mSystemUiHider.toggle();
						LogUtils.e("KK", "toggle");
					}
					countMove = 0;
				}
				return false;
			}
		});
		View pagerView = pager;

		// The adapter records the list size once, at construction, so views added later are not
		// paged until setListViews is called.
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		pager.setPageMargin(10);
		pager.setCurrentItem(position);
		pager.setOffscreenPageLimit(1);

		tv_info = (TextView) findViewById(R.id.tv_info);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);

		tv_info.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.INVISIBLE);
		// Sets the text for the starting page; onPageSelected keeps it in step as pages change.
		tv_info.setText(list_description.get(position).toString());

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backCall(position);
					}
				});

		// The hider acts on the pager view; the listener below moves the in-layout controls on
		// each show or hide.
		mSystemUiHider = SystemUiHider.getInstance(this, pagerView,
				HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider
				.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {

					// Cached values.
					int mControlsHeight;
					int mShortAnimTime;

					@Override
					public void onVisibilityChange(boolean visible) {

						if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
							// If the ViewPropertyAnimator API is available
							// (Honeycomb MR2 and later), use it to animate the
							// in-layout UI controls at the bottom of the
							// screen.
							if (mControlsHeight == 0) {
								// Zero means not yet read. The height is read on the first
								// visibility change, after layout, and then reused.
								mControlsHeight = controlsView.getHeight();
							}
							if (mShortAnimTime == 0) {
								mShortAnimTime = getResources().getInteger(
										android.R.integer.config_shortAnimTime);
							}
							// When visible, the controls sit at offset 0; when hidden, they move
							// down by their own height, below the bottom edge.
							controlsView
									.animate()
									.translationY(
											visible ? 0
													: mControlsHeight)
									.setDuration(mShortAnimTime);

							// Showing posts a runnable that pauses briefly before revealing the
							// title and info. Hiding is immediate: the title becomes GONE and the
							// info INVISIBLE.
							if (visible) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(250);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										ll_title.setVisibility(View.VISIBLE);
										tv_info.setVisibility(View.VISIBLE);
									}
								});

							} else {
								ll_title.setVisibility(View.GONE);
								tv_info.setVisibility(View.INVISIBLE);
							}
						} else {
							// If the ViewPropertyAnimator APIs aren't
							// available, simply show or hide the in-layout UI
							// controls.
							controlsView.setVisibility(visible ? View.VISIBLE
									: View.GONE);

							if (visible) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										ll_title.setVisibility(View.VISIBLE);
										tv_info.setVisibility(View.VISIBLE);
									}
								});

							} else {
								ll_title.setVisibility(View.GONE);
								tv_info.setVisibility(View.INVISIBLE);
							}

						}

					}
				});
	}

	/**
	 * Keeps position current for backCall and keeps the description text in step with the page.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int index) {
			position = index;
			if (tv_info == null) {
				((TextView) findViewById(R.id.tv_info)).setText(list_description
						.get(index).toString());
			} else {
				tv_info.setText(list_description.get(index).toString());
			}
			// 滑到最后一张时记录下一页
			if (size == index + 1) {
				// Reaching the last page of a full batch records the next page. For example, size
				// 40 and index 39: 40 % 20 == 0 and isEnd is false, so pageIndex increments and
				// the current hotel id is appended. With size 45, the "results over" toast is
				// shown instead.
				if (size % PAGE_SIZE == 0 && !isEnd) {
					pageIndex++;
					if (mHotelList == null) {
						mHotelList = new ArrayList<String>();
					}
					mHotelList.add(BMSUtils.getCurrentMHotelID());
				} else {
					Toast.makeText(BMSNetworkImageActivity.this,
							getString(R.string.bms_image_result_over),
							Toast.LENGTH_LONG).show();
				}
			}
			LogUtils.e("KK", ""+index);
		}

		public void onPageScrolled(int index, float offset, int offsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

			// ViewPager state 1 is dragging and 2 is settling: image loading is cancelled while
			// the user drags and resumed, if paused, while the page settles.
			if (state == 1) {
				if (!bitmapUtils.isCancelled()) {
					bitmapUtils.cancel();
				}
			} else if (state == 2) {
				if (bitmapUtils.isPaused()) {
					bitmapUtils.resume();
				}
			}
		}
	};

	/**
	 * 图片加载工具
	 */
	private BitmapUtils bitmapUtils;

	/**
	 * Appends one full-size ImageView per URL. The single BitmapUtils is created on first use and
	 * gets its failed and loading placeholders before each display call.
	 */
	private void initListViews(String url) {
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		ImageView view = new ImageView(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(view);

		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}

		bitmapUtils.configDefaultLoadFailedImage(R.drawable.upload_pic4);
		bitmapUtils.configDefaultLoadingImage(R.drawable.upload_pic3);
		bitmapUtils.display(view, url);

	}

	/**
	 * Pages over prebuilt views, using each view itself as the page key, so isViewFromObject
	 * compares by identity. POSITION_NONE makes notifyDataSetChanged recreate every page, and
	 * position % size maps a pager position to a view index.
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews = null;
		private int size = 0;

		public MyPageAdapter(ArrayList<View> listViews) {// 创建页卡集合
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {// 返回页卡总数
			return size;
		}

		public boolean isViewFromObject(View view, Object object) {// 判断是否由对象生成
			return view == object;
		}

		public int getItemPosition(Object object) {// 判断页卡是否需要更改
			return POSITION_NONE;
		}

		public void destroyItem(View container, int position, Object object) {// 删除页卡
			((ViewPagerFixed) container).removeView(listViews.get(position % size));
		}

		public Object instantiateItem(View container, int position) { // 这个方法用来实例化页卡
			// An exception from addView is ignored, and the view is still returned as the page
			// key.
			try {
				((ViewPagerFixed) container).addView(listViews.get(position % size), 0);
			} catch (Exception e) {
			}
			return listViews.get(position % size);
		}

		public void finishUpdate(View container) {

		}
	}

	/**
	 * Shared with the pager touch listener; it counts MOVE events since the last UP.
	 */
	private int countMove = 0;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide(50);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

			}
		}, 100);
	}

	/**
	 * Because any pending hide is removed first, repeated calls leave only the latest delay in
	 * effect.
	 */
	private void delayedHide(int delayMillis) {
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

	/**
	 * 捕获返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the current position as the result and finishes, but the event still goes on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backCall(position);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回原先界面
	 * 
	 * @param position
	 */
	private void backCall(int position) {
		// The launching intent is reused as the result carrier; the position is returned under
		// "gallary_current_position" only when an intent exists.
		if (intent != null) {
			intent.putExtra("gallary_current_position", position);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private void initData() {
		intent = getIntent();
		if (intent != null) {
			list_url = intent.getStringArrayListExtra("image_ori_url_list");
			list_description = intent
					.getStringArrayListExtra("image_discription_list");
			position = intent.getIntExtra("image_current_position", 0);
			imageTypeId = intent.getIntExtra("image_current_type", 0);
		} else {
			LogUtils.e("KK", "%>_<% 出错了,未取到intent");
			baseShowToast("%>_<% 出错了,请稍后重试");
			finish();
		}

		// size stays 0 when list_url is null, so no pages are built.
		if (list_url != null) {
			size = list_url.size();
			if (size < PAGE_SIZE) {
				isEnd = true;
			}
			pageIndex = (int) Math.ceil(size / (double) PAGE_SIZE) - 1;
		}

		// When descriptions are supplied, the screen closes if their count differs from the URL
		// count or there are no URLs. For example, 5 URLs with 4 descriptions calls finish().
		if (list_description != null && (size != list_description.size()
				|| size == 0)) {
			LogUtils.e("KK", "%>_<% 出错了,list_url 和 list_description大小不一致");
			baseShowToast("%>_<% 出错了,请稍后重试");
			finish();
		}

		// When intent or list_url was null, size stays 0 and no views are built.
		for (int i = 0; i < size; i++) {
			initListViews(list_url.get(i).toString());
		}

	}

	@Override
	protected void onDestroy() {
		// Detaches the pages and drops the view list, then stops pending loads and flushes the
		// cache before releasing the loader.
		if (pager != null) {
			pager.removeAllViews();
		}

		if (listViews != null) {
			listViews = null;
		}

		if (bitmapUtils != null) {
			bitmapUtils.cancel();
			bitmapUtils.flushCache();
			bitmapUtils = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConnectError(UIData result_data) {
	}

	@Override
	public void onConnectFinish(UIData result_data) {
	}
}
