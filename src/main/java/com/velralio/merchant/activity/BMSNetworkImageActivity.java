/*
 * Shows a swipeable full-screen gallery of network images whose URLs and captions come from the
 * launching intent, one ImageView per URL kept in listViews and served to the pager by
 * MyPageAdapter. Reaching the last page requests the next page of photo records through
 * ConnectFactory, and onConnectFinish appends the new URLs, captions and views before refreshing
 * the adapter. A tap, told apart from a swipe by counting move events, toggles the system UI
 * through SystemUiHider, whose visibility listener slides the bottom controls and shows or hides
 * the caption and title bar. Leaving returns the current index to the caller as the activity
 * result.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.xutils.BitmapUtils;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.ImageRoomInfor;
import com.velralio.merchant.model.ImagesInfor;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SystemUiHider;
import com.velralio.merchant.widget.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 全屏浏览图片
 * 
 * @see SystemUiHider
 */

public class BMSNetworkImageActivity extends BMSActivity {
	private Context context = this;
	/**
	 * Kept from initData so backCall can return the same intent, with the current index added, as
	 * the result.
	 */
	private Intent intent = null;
	/**
	 * Whether or not the system UI should be auto-hidden after
	 * {@link #AUTO_HIDE_DELAY_MILLIS} milliseconds.
	 */
	private static final boolean AUTO_HIDE = false;
	private static final int PAGE_SIZE = 20;
	/**
	 * Zero-based index of the last page already loaded; incremented before each request for more
	 * photos.
	 */
	private int pageIndex = 0;// 已加载的图片页码
	/**
	 * Set once no further page can exist, either because the initial list was short or a response
	 * came back partial or empty.
	 */
	private boolean isEnd = false;// 是否拉到了最底部

	/**
	 * If {@link #AUTO_HIDE} is set, the number of milliseconds to wait after
	 * user interaction before hiding the system UI.
	 */
	private static final int AUTO_HIDE_DELAY_MILLIS = 1000 * 60;

	/**
	 * Flags for {@link SystemUiHider#getInstance}.
	 */
	private static final int HIDER_FLAGS = 6;

	private ArrayList<String> mHotelList = null;
	/**
	 * The instance of the {@link SystemUiHider} for this activity.
	 */
	private SystemUiHider mSystemUiHider;

	// Start of scroll pic
	private com.velralio.merchant.widget.ViewPagerFixed  pager;
	private MyPageAdapter adapter;
	private ArrayList<View> listViews = null;
	private ArrayList<String> list_url = null;
	private ArrayList<String> list_description = null;
	private BitmapUtils bitmapUtils;
	private TextView tv_info;
	private LinearLayout ll_title;
	private static final String paronamaImageUrlTemplate = "http://pavo.elongstatic.com/i/ori/";
	private int imageTypeId=0;

	private int position;
	/**
	 * Counts ACTION_MOVE events in the current gesture so ACTION_UP can tell a tap from a swipe.
	 */
	private int countMove = 0;
	// End of scroll pic

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bms_network_image);

		// initData may call finish() on bad input, so the check below stops the views from being
		// set up in that case.
		initData();
		if (isFinishing()) {
			return;
		}
		// Start of scroll pic
		final View controlsView = findViewById(R.id.fullscreen_content_controls);

		pager = (ViewPagerFixed) findViewById(R.id.fullscreen_content);

		pager.setOnPageChangeListener(pageChangeListener);
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				// Consuming DOWN keeps later events of the gesture coming here; returning false
				// for MOVE and UP lets the pager still handle the swipe itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ret = true;
					Log.e("KK", "Down");
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					ret = false;
					countMove++;
					Log.e("KK", "Move");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ret = false;
					Log.e("KK", "Up");
					// For example, a gesture with 2 move events counts as a tap and toggles the
					// UI, while one with 10 is a swipe and leaves it alone.
					if (countMove <= 3) { // 滑动次数如果小于等于3,才视为单击,切换隐藏状态
						mSystemUiHider.toggle();
						Log.e("KK", "toggle");
					}
					countMove = 0; // 计算 本次move次数的count清0
				}
				return ret;
			}

		});

		// listViews already holds one view per URL from initData, so the adapter starts with the
		// full initial count.
		adapter = new MyPageAdapter(listViews);

		pager.setAdapter(adapter);

		pager.setPageMargin(10);

		pager.setCurrentItem(position);
		pager.setOffscreenPageLimit(1);

		tv_info = (TextView) findViewById(R.id.tv_info);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_info.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.INVISIBLE);
		// The caption list must line up with the URL list; initData enforces equal sizes, so
		// position indexes both.
		tv_info.setText(list_description.get(position).toString());
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						backCall(position);
					}
				});

		// Set up the user interaction to manually show or hide the system UI.
		mSystemUiHider = SystemUiHider.getInstance(this, pager, HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider
				.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
					// Cached values.
					int mControlsHeight;
					int mShortAnimTime;

					@Override
					@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
					public void onVisibilityChange(boolean visible) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
							// If the ViewPropertyAnimator API is available
							// (Honeycomb MR2 and later), use it to animate the
							// in-layout UI controls at the bottom of the
							// screen.
							if (mControlsHeight == 0) {
								mControlsHeight = controlsView.getHeight();
							}
							if (mShortAnimTime == 0) {
								mShortAnimTime = getResources().getInteger(
										android.R.integer.config_shortAnimTime);
							}
							// Hiding slides the controls down by their own height, off the bottom
							// edge; showing moves them back to zero.
							controlsView
									.animate()
									.translationY(
											visible ? 0 : mControlsHeight)
									.setDuration(mShortAnimTime);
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
							controlsView
									.setVisibility(visible ? View.VISIBLE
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
		// End of scroll pic

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Stored so the back button and back key return the page the user was last on.
			position = arg0;

			// setCurrentItem runs in onCreate before tv_info is assigned, so a selection fired
			// then looks the view up directly.
			if (tv_info == null) {
				TextView show = (TextView) BMSNetworkImageActivity.this
						.findViewById(R.id.tv_info);
				show.setText(list_description.get(arg0).toString());
			} else {
				tv_info.setText(list_description.get(arg0).toString());
			}
			// For example, with 40 images, selecting index 39 reaches the end; 40 % 20 is 0, so
			// unless isEnd is set page 2 is requested, while with 45 images the toast says nothing
			// more is available.
			if (size == arg0 + 1) {// 到达底部
				if (size % PAGE_SIZE != 0 || isEnd) {// 已经没有更多数据可以显示
					Toast.makeText(
							BMSNetworkImageActivity.this,
							getString(R.string.bms_image_result_over),
							Toast.LENGTH_LONG).show();
				} else {
					pageIndex += 1;
					if (mHotelList == null) {
						mHotelList = new ArrayList<String>();
					}
					mHotelList.add(BMSUtils.getBasicHotelInfo().getMhotelID());
					ConnectFactory.getPhotoInforList(pageIndex, PAGE_SIZE,
							imageTypeId, mHotelList,
							BMSNetworkImageActivity.this);
				}
			}
			Log.e("KK", arg0 + "");
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Per the ViewPager scroll-state constants, 1 is dragging and 2 is settling: pending
			// image loads are cancelled when a drag starts and resumed while the page settles.
			if (arg0 == 1) {
				if (!bitmapUtils.isCancelled()) {
					bitmapUtils.cancel();
				}
			} else if (arg0 == 2) {
				if (bitmapUtils.isPaused()) {
					bitmapUtils.resume();
				}
			}
		}

	};

	// Start of scroll pic
	private void initListViews(String imageUrl) {
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		// Each URL gets its own ImageView appended to listViews, so a view's index always matches
		// its URL's index in list_url.
		ImageView img = new ImageView(this);// 构造ImageView对象
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		// The loader shows one drawable while the image is downloading and another if loading
		// fails, then fills the view asynchronously.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.upload_pic4);
		bitmapUtils.configDefaultLoadingImage(R.drawable.upload_pic3);
		bitmapUtils.display(img, imageUrl);

	}

	private int size = 0;

	private void initData() {
		intent = getIntent();
		if (intent != null) {
			list_url = intent.getStringArrayListExtra("image_ori_url_list");
			list_description = intent
					.getStringArrayListExtra("image_discription_list");
			position = intent.getIntExtra("image_current_position", 0);
			imageTypeId = intent.getIntExtra("image_current_type", 0);
		} else {
			Log.e("KK","%>_<% 出错了,未取到intent");
			baseShowToast("%>_<% 出错了,请稍后重试");
			finish();
		}
		if (list_url != null) {
			size = list_url.size();
			if (size < PAGE_SIZE) {
				isEnd = true;
			}
			// For example, 40 initial images give 40 / 20 = 2, so pageIndex starts at 1, and the
			// next request asks for page 2.
			pageIndex = (int) Math.ceil(size / PAGE_SIZE) - 1;// 初始化,已加载的图片页码
		}
		// An empty list or captions that do not pair one-to-one with URLs would break caption
		// lookup by index, so the screen closes instead.
		if (list_description != null
				&& (size != list_description.size() || size == 0)) {// 两数组长度不一致或者长度为0
			Log.e("KK","%>_<% 出错了,list_url 和 list_description大小不一致");
			baseShowToast("%>_<% 出错了,请稍后重试");
			finish();
		}
		for (int i = 0; i < size; i++) {
			initListViews(list_url.get(i).toString());
		}
	}

	/**
	 * Holds its own copy of the view count, so setListViews must be called before
	 * notifyDataSetChanged or getCount stays at the old size.
	 */
	class MyPageAdapter extends PagerAdapter {

		private int size = 0;
		private ArrayList<View> listViews;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			this.size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			this.size = listViews == null ? 0 : listViews.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		/** 重载以監聽changeItem主动触发  **/
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
			// so views appended after a load are shown.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((com.velralio.merchant.widget.ViewPagerFixed ) arg0)
					.removeView(listViews.get(arg1 % size));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((com.velralio.merchant.widget.ViewPagerFixed ) arg0).addView(
						listViews.get(arg1 % size), 0);
			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page keys returned by instantiateItem are the views themselves, so identity is
			// enough.
			return arg0 == arg1;
		}

	}

	// End of scroll pic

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

	Handler mHideHandler = new Handler();
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			mSystemUiHider.hide();
		}
	};

	/**
	 * Touch listener to use for in-layout UI controls to delay hiding the
	 * system UI. This is to prevent the jarring behavior of controls going away
	 * while interacting with activity UI.
	 */
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (AUTO_HIDE) {
				delayedHide(AUTO_HIDE_DELAY_MILLIS);
			}
			return false;
		}
	};

	/**
	 * Schedules a call to hide() in [delay] milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private void delayedHide(int delayMillis) {
		// Removing first means only the latest scheduled hide runs.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backCall(position);
		}
		// backCall has already called finish(); the key is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	private void backCall(int position) {
		if (intent != null) {
			// Returns the index of the page being viewed so the caller can sync its own position.
			intent.putExtra("gallary_current_position", position);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// activity销毁时回收资源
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
	public void initConnect() {
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// A response code of 0 is treated as success; anything else only shows the server message.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case GETPHOTOINFOLIST:
				ArrayList<ImagesInfor> responseList = (ArrayList<ImagesInfor>) uiData
						.getResponseObj();
				if (responseList != null && responseList.size() > 0) {
					for (int i = 0; i < responseList.size(); i++) {
						// Each record's URL is the fixed prefix plus its tag image id and a .jpg
						// suffix, appended to the existing list.
						String tempUrl = paronamaImageUrlTemplate
								+ responseList.get(i).getTagImageId() + ".jpg";
						list_url.add(tempUrl);
						int tempSize = responseList.get(i).getImageRooms().size();
						String tempDescription = responseList.get(i).getImageTypeNameCn()+"\n";
						// The caption is the type name on its own line followed by the room type
						// names of rooms 1 onward; the room at index 0 is not included.
						if (tempSize > 1) {
							for (int j = 1; j < tempSize; j++) {
								tempDescription = tempDescription
										+ ((ImageRoomInfor) responseList.get(i).getImageRooms().get(j))
												.getRoomTypeName() + " ";
							}
						}
						list_description.add(tempDescription);
						initListViews(tempUrl);
					}
					size = list_url.size();
					// A full page keeps more loading possible; for example, 40 plus 15 new images
					// gives 55, not a multiple of 20, so loading stops.
					if (size % PAGE_SIZE != 0) {
						isEnd = true;
					}

					// The shared listViews now holds the new views, so the adapter's count is
					// refreshed before the pager rebuilds its pages.
					adapter.setListViews(listViews);
					adapter.notifyDataSetChanged();
				} else {
					isEnd = true;
					baseShowToast(R.string.bms_image_result_over);
				}
				break;

			default:
				break;
			}
		} else {// 请求出错
			baseShowToast(uiData.getReponseMessage());
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		// Only failures of the photo-list request are reported to the user; other command types
		// are ignored.
		if (uiData.getCommandType() == CommandType.GETPHOTOINFOLIST) {
			baseShowToast(uiData.getReponseMessage());
			Log.e("KK", "onConnectError:" + uiData.getReponseMessage());
		}
	}

	@Override
	public void onFlingRight() {
	}

}
