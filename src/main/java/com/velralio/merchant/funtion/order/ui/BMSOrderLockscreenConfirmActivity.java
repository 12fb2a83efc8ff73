/*
 * Shows one order over the lock screen and lets the user confirm or acknowledge it with one tap.
 * Order data comes as a JSON "data" extra parsed into OrderItem4LockScreen. It is read again when
 * a new intent arrives, so a later order replaces the one shown. Window flags and a keyguard lock
 * wake the device and keep this screen above the lock. Tapping confirm or known sends a confirm
 * request; either reply swaps the order card for a result view. After a short delay the user is
 * sent on to the order manager screen, going through the start-up screen if the app was not in
 * front. The keyguard is re-enabled in onDestroy, and any wake lock is released in onStop.
 */
package com.velralio.merchant.funtion.order.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseActivityManager;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.guide.StartUpActivity;
import com.velralio.merchant.funtion.order.api.OrderApiManager;
import com.velralio.merchant.funtion.order.api.OrderApiParams;
import com.velralio.merchant.funtion.order.modle.OrderItem4LockScreen;
import com.velralio.merchant.funtion.order.modle.OrderList;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 锁屏显示订单并确认的activity
 * 
 */
public class BMSOrderLockscreenConfirmActivity extends BaseVolleyActivity {

	private Context mContext = this;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	
	/**
	 * Milliseconds the result view stays visible before processAfterConfirm navigates away.
	 */
	private static int DEFAULT_DELAY_TIME = 800;
	
	private TextView mOrderNoTV;
	private TextView mCustomerNameTV;
	private TextView mRoomTypeTV;
	private TextView mRoomCountTV;
	private TextView mRPNameTV;
	private TextView mHotelNameTV;
	private TextView mCurrencyTypeTV;
	private TextView mOrderPriceTV;
	private ImageView mOrderStatusIV;
	private ImageView mOrderUrgencyIV; // 紧急图标
	private ImageButton mCloseButton; 
	private Button mConfirmButton;
	private Button mKnownButton;
	
	private TextView mTimeTV;

	private ViewGroup mImageLayout1View;
	private ViewGroup mImageLayout2View;
	
	private View mOrderContentView;
	private View mOrderResultView;
	private ImageView mOrderResultIV;
	private TextView mOrderResultTV;
	
	private View.OnClickListener mOnClickListener;
	private OrderItem4LockScreen mData = new OrderItem4LockScreen();
	
	// 是否显示在最前端,用以区分是从那个地方跳转过来的
	private boolean isBMSForeground = false;

	/**
	 * Rebuilt on every setOrderFlags call; the runnable posted there reads it later.
	 */
	private ArrayList<ImageView> images = new ArrayList<ImageView>();
	
	@Override
	protected void initContentView() {

		// Show this window on the lock screen, dismiss the lock, turn the screen on and keep it on
		// while this window is visible.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.bms_order_lockscreen_detail_layout);
		// initData must run before initViews, because initViews ends in setViewData, which reads
		// mData. initListeners must also run first, because setViewData attaches mOnClickListener
		// to the buttons.
		initData();
		initListeners();
		initViews();
		regardlessKeyGuard();
	}

	private void initData() {
		// Without extras or a "data" string, mData stays a default empty object and its getters
		// fill the views.
		if (getIntent().getExtras() != null) {
			String data = getIntent().getExtras().getString("data");
			if (data != null) {
				mData = JSONObject.parseObject(data,
						OrderItem4LockScreen.class);
			}
			// A missing key gives false, which sends the user through the start-up screen after
			// confirming.
			isBMSForeground  = getIntent().getExtras().getBoolean("isForeground");
		}
	}

	private void regardlessKeyGuard() {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// One keyguard lock is created per activity and reused when later intents arrive.
		if (keyguardLock == null) {
			keyguardLock = km.newKeyguardLock("");
		}
		keyguardLock.disableKeyguard();
	}

	private void initListeners() {
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				switch (v.getId()) {
				case R.id.close_button:
					finish();
					break;
				// Confirm and known share one request. Both send the order number, its current
				// status and the user name, with the last three parameters empty.
				case R.id.lockscreen_confirm:
				case R.id.lockscreen_known:
					String confirmName=BMSUtils.getUserName();
					
					requestHttp(
							OrderApiParams.confirmOrderNew(mData.getReserveNo(),mData.getReserveStatus(), confirmName,"", "", ""),
							OrderApiManager.confirmOrderNew,
							StringResponse.class,
							BMSOrderLockscreenConfirmActivity.this, true);
					break;
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
	}

	private void processAfterConfirm(){
		// The delay lets the user see the result view before the screen is left.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// When the app is not in front, start the start-up screen with the order manager
				// class name in the bundle, then close this one.
				if (!isBMSForeground) {// 当前乐来系统不是在前端显示
					String className = BMSOrderManagerActivity.class.getName();
					Bundle bundle = new Bundle();
					bundle.putString("className", className);
					baseStartActivity(StartUpActivity.class, bundle);
					finish();
				} else {
					// 查询当前这个activity的下一个activity
					BaseActivityManager activityManager = BaseActivityManager.getInstance();
					// The size is used as a count, so the entry at size-2 is the one just before
					// this activity if this activity is last in the manager's list. Example: with
					// three tracked activities, index 1 is checked. If it is already the order
					// manager, no new one is started, and finishing returns to it.
					int currentIndex = activityManager.getSize();
					if (currentIndex >= 2) {
						Activity nextActivity = activityManager.getActivity(currentIndex - 2);
						String nextActivityName = nextActivity.getClass().getName();
						if (!nextActivityName.equals(BMSOrderManagerActivity.class.getName())) {
							baseStartActivity(BMSOrderManagerActivity.class);
						}
					} else {
						// With fewer than two tracked activities there is nothing below this one,
						// so the order manager is started.
						baseStartActivity(BMSOrderManagerActivity.class);
					}
					finish();
				}
			}
		}, DEFAULT_DELAY_TIME);
	}
	
	private void initViews() {
		mCloseButton = (ImageButton) findViewById(R.id.close_button);
		mOrderContentView = findViewById(R.id.order_content);

		mOrderStatusIV = (ImageView) findViewById(R.id.state_icon);
		mOrderUrgencyIV = (ImageView) findViewById(R.id.ji);
		mHotelNameTV = (TextView) findViewById(R.id.hotel_name);
		mCurrencyTypeTV = (TextView) findViewById(R.id.currency);
		mOrderPriceTV = (TextView) findViewById(R.id.sum_price);
		mRoomTypeTV = (TextView) findViewById(R.id.room_type);
		mRPNameTV = (TextView) findViewById(R.id.rp_name);
		mRoomCountTV = (TextView) findViewById(R.id.room_count);
		mTimeTV = (TextView) findViewById(R.id.time);
		mCustomerNameTV = (TextView) findViewById(R.id.customer_name);
		mOrderNoTV = (TextView) findViewById(R.id.order_no);

		mImageLayout1View = (ViewGroup) findViewById(R.id.imageLayout1);
		mImageLayout2View = (ViewGroup) findViewById(R.id.imageLayout2);

		mConfirmButton = (Button) findViewById(R.id.lockscreen_confirm);
		mKnownButton = (Button) findViewById(R.id.lockscreen_known);

		mOrderResultView = findViewById(R.id.order_result);
		mOrderResultIV = (ImageView) findViewById(R.id.result_image);
		mOrderResultTV = (TextView) findViewById(R.id.result_text);

		// Only the close button is wired here. setViewData attaches the listener to whichever of
		// the confirm and known buttons is visible.
		mCloseButton.setOnClickListener(mOnClickListener);

		setViewData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes initData read the new order's extras instead of the
		// first intent's.
		setIntent(intent);
		initData();
		setViewData();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A wake lock is taken only when the screen is off, and it is held until onStop.
		if (!pm.isScreenOn()) {
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			wakeLock.acquire();
		}
		regardlessKeyGuard();
	}

	private void setViewData() {
		// Reservation type 0 shows the new icon, 1 the update icon, and any other value the cancel
		// icon.
		if (mData.getReserTypeInteger() == 0) {
			mOrderStatusIV.setImageResource(R.drawable.bms_order_new);
		} else if (mData.getReserTypeInteger() == 1) {
			mOrderStatusIV.setImageResource(R.drawable.bms_order_updata);
		} else {
			mOrderStatusIV.setImageResource(R.drawable.bms_order_cancel);
		}
		mHotelNameTV.setText(mData.getHotelName());
		mRoomTypeTV.setText(mData.getRoomTypeName());
		mRPNameTV.setText(mData.getRatePlanName());
		mRoomCountTV.setText(mData.getRoomCount() + "间");
		mOrderNoTV.setText(mData.getReserveNo());
		mCustomerNameTV.setText(mData.getGuestName());
		// Payment 0 shows sumsignPrice and payment 1 shows sumPrice, each rounded half-up to two
		// decimals, so 128.5 is shown as "128.50". For any other payment value the price text is
		// left as it was.
		if (mData.getPayment() == 0) {
			// 订单金额
			mOrderPriceTV.setText(new BigDecimal(mData.getSumsignPrice())
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		} else if (mData.getPayment() == 1) {
			mOrderPriceTV
					.setText(new BigDecimal(mData.getSumPrice()).setScale(2,
							BigDecimal.ROUND_HALF_UP).toString());
		}
		mCurrencyTypeTV.setText(mData.getCurrency());
		// Arrival and leave dates are millisecond timestamps formatted in GMT+8 whatever the
		// device zone is. The night count comes from DateTimeUtils.getIntervalTimes on the same
		// two calendars.
		Calendar in = Calendar.getInstance();
		in.setTimeInMillis(mData.getArriveDate());
		Calendar out = Calendar.getInstance();
		out.setTimeInMillis(mData.getLeaveDate());
		String time = DateTimeUtils
				.formatCalendarToDateStringForTimeZone(in,TimeZone.getTimeZone("GMT+8"))
				+ " "
				+ mData.getTimeLate()
				+ "至"
				+ DateTimeUtils.formatCalendarToDateStringForTimeZone(out,TimeZone.getTimeZone("GMT+8"))+ "住"
				+ DateTimeUtils.getIntervalTimes(in, out) + "晚";
		mTimeTV.setText(time);

		// 设置确认图标
		mOrderUrgencyIV.setVisibility(View.INVISIBLE);
		// The urgency icon was reset to hidden just above, so a reused screen does not keep an
		// earlier order's icon. Only new orders can show it, when they are marked for timely
		// confirmation or are urgent by arrival date and late time.
		if (mData.getReserTypeInteger() == 0) { // 只有新订单才展示
			// && （getIsTimelyConfirm ==True || 订单紧急）
			if (mData.getIsTimelyConfirm()||
					OrderList.checkisUrgency(mData.getArriveDate(), mData.getTimeLate())) {
				mOrderUrgencyIV.setVisibility(View.VISIBLE);
			} else {
				mOrderUrgencyIV.setVisibility(View.INVISIBLE);
			}
		}
		// Free-confirm orders show the known button and other orders the confirm button. Both send
		// the same request through the shared listener.
		if (mData.getIsFreeConfirm()) { // 免确认
			mKnownButton.setVisibility(View.VISIBLE);
			mConfirmButton.setVisibility(View.GONE);
			mKnownButton.setOnClickListener(mOnClickListener);
		} else {
			mKnownButton.setVisibility(View.GONE);
			mConfirmButton.setVisibility(View.VISIBLE);
			mConfirmButton.setOnClickListener(mOnClickListener);
		}

		setOrderFlags();
	}

	/**
	 * 设置订单标志图标
	 */
	private void setOrderFlags() {
		// A fresh list on each call, so each flag below adds at most one icon.
		images = new ArrayList<ImageView>();
		
		// Inventory types 1 to 3 add the "baoliu" flag.
		if (mData.getInventoryType() == 1 || mData.getInventoryType() == 2 || mData.getInventoryType() == 3) {
			if(!isImageCreated(images,"baoliu")){//检查是否已经创建了相应的图标，避免重复创建
				images.add(createImageView("baoliu"));
			}
		}
		
		if (mData.getIsDCReserve()) {
			if(!isImageCreated(images, "zhilian")){
				images.add(createImageView("zhilian"));
			}
		}
		
		if (mData.getPayment() == 0) {
			if(!isImageCreated(images,"yufu")){
				images.add(createImageView("yufu"));
			}
		}
		
		if (mData.getIsFreeConfirm()) {
			if(!isImageCreated(images, "mianqueren")){
				images.add(createImageView("mianqueren"));
			}
		}

		if (mData.getGuaranteeQuotaTypeInteger() == 1) {
			if(!isImageCreated(images, "shouwan")){
				images.add(createImageView("shouwan"));
			}
		}

		// 在post中填充图标，宽度不够时放到第二行
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// Clearing both rows first drops icons left by an earlier call. The views in
				// images are newly created, so none of them already has a parent.
				mImageLayout1View.removeAllViews();
				mImageLayout2View.removeAllViews();

				WindowManager wm = getWindowManager();
				int width = wm.getDefaultDisplay().getWidth();
				
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Usable width is the screen width less 57.5dp on each side, converted to pixels
				// with the display density.
				width -= BMSUtils.dip2px(57.5f, dm.density) * 2;
				
				int widthSum = 0;

				
				// Icons fill the first row while the running width total fits. Because the total
				// only grows, once it overflows, that icon and every later one go to the second
				// row. Example: with 400 px usable, baoliu (156) and zhilian (132) total 288 and
				// fit; yufu brings the total to 420, so it and every later icon go to the second
				// row.
				for (ImageView iv : images) {
					widthSum += getImageViewWidth(iv);
					if (width >= widthSum) {
						mImageLayout1View.addView(iv);
					} else {
						mImageLayout2View.addView(iv);
					}
					LogUtils.print(width + "----->" + widthSum);
				}

				
				// The second row is shown only when the first has icons; both rows hide when there
				// are none.
				if (mImageLayout1View.getChildCount() > 0) {
					mImageLayout1View.setVisibility(View.VISIBLE);
					if(mImageLayout2View.getChildCount() > 0){
						mImageLayout2View.setVisibility(View.VISIBLE);
					}else{
						mImageLayout2View.setVisibility(View.GONE);
					}
				} else {
					mImageLayout1View.setVisibility(View.GONE);
					mImageLayout2View.setVisibility(View.GONE);

				}
			}

		});

	}

	/**
	 * Sets the drawable and a tag equal to the name. isImageCreated and getImageViewWidth match on
	 * that tag. The 20 px right padding spaces the icons apart.
	 */
	ImageView createImageView(String resName) {
		ImageView iv = new ImageView(mContext);
		if (resName.equals("baoliu")) {
			iv.setImageResource(R.drawable.baoliu);
			iv.setTag("baoliu");
		} else if (resName.equals("zhilian")) {
			iv.setImageResource(R.drawable.zhilian);
			iv.setTag("zhilian");
		} else if (resName.equals("yufu")) {
			iv.setImageResource(R.drawable.yufu);
			iv.setTag("yufu");
		} else if (resName.equals("mianqueren")) {
			iv.setImageResource(R.drawable.mianqueren);
			iv.setTag("mianqueren");
		} else if (resName.equals("shouwan")) {
			iv.setImageResource(R.drawable.shouwan);
			iv.setTag("shouwan");
		} else if (resName.equals("yidanyijie")) {
			iv.setImageResource(R.drawable.yidanyijie);
			iv.setTag("yidanyijie");
		}
		iv.setPadding(0, 0, 20, 0);
		return iv;
	}
	
	/**
	 * Linear scan that compares each view's tag with str.
	 */
	boolean isImageCreated(ArrayList<ImageView> arrays,String str){
		for (int i = 0; i < arrays.size(); i++) {
			if(arrays.get(i).getTag().equals(str)){
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Release the wake lock taken in onNewIntent once the screen is no longer visible.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Restore the lock screen that regardlessKeyGuard disabled.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
		super.onDestroy();
	}

	/**
	 * Fixed pixel widths used to fit the rows: 156 for the two wider icons and 132 for the rest.
	 * They are not measured from the drawables.
	 */
	private int getImageViewWidth(ImageView iv) {
		return (iv.getTag().equals("baoliu") || iv.getTag().equals("mianqueren") ? 156
				: 132);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Success and failure both hide the order card, show the result view and leave after the
		// delay, so this screen never sends the request a second time.
		mOrderContentView.setVisibility(View.GONE);
		mOrderResultView.setVisibility(View.VISIBLE);
		baseShowToast(R.string.bms_order_confirm_success);
		mOrderResultTV.setText(R.string.lockscreen_order_confirm_success);
		mOrderResultIV.setBackgroundResource(R.drawable.bms_lockscreen_icon_confirm_order_success);
		processAfterConfirm();
	} 

	@Override
	public void onConnectError(UIData uiData) {
		baseShowToast(R.string.bms_order_confirm_fail);

		mOrderContentView.setVisibility(View.GONE);
		mOrderResultView.setVisibility(View.VISIBLE);
		mOrderResultTV.setText(R.string.lockscreen_order_confirm_failed);
		mOrderResultIV.setBackgroundResource(R.drawable.bms_lockscreen_icon_confirm_order_failed);
		processAfterConfirm();
	}

}
