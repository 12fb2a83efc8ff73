/*
 * Settings screen for the merchant app: it toggles push-message reception, edits the daily receive
 * window with two cyclic hour wheels, opens a share popup, and shows coin balances and feature
 * entries. Listeners are built first, then animations that reference them, then the hour lists,
 * then the views that use all three. Picker choices are staged in curBeginTime/curEndTime and sent
 * with ConnectFactory.setReceiveTime. They are only copied into beginTime/endTime and saved when
 * onConnectFinish gets a successful SETRECEIVETIME reply. The static mLongCoinInfo caches the last
 * coin reply, so a new instance can show balances before its own request returns.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.baseframe.baseui.BaseActivityManager;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSSettingsTimeWheelPickerAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.LongCoinInfo;
import com.velralio.merchant.funtion.share.utils.BMSShareFactory;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.view.wheel.OnWheelChangedListener;
import com.velralio.merchant.view.wheel.WheelView;

import java.util.ArrayList;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.funtion.home.ui.BMSFeedbackActivity;
import com.velralio.merchant.funtion.home.ui.BMSAboutActivity;
import com.velralio.merchant.funtion.share.ui.BMSWeiboActivity;
import com.velralio.merchant.funtion.qrcode.CaptureActivity;

/**
 * 设置中心
 */
public class BMSSettingsActivity extends BMSTabActivity {

	/**
	 * Label used for the end of day; the end list shows it at index 0 in place of "0:00".
	 */
	private static final String ENDTIME = "24:00";

	private static final String STARTTIME = "00:00";

	private TextView mLongCoinGeted;

	private TextView mLongCoinNotGeted;

	private Context context = this;

	private PopupWindow shareWindow;

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	private View.OnClickListener mOnClickListener;

	/**
	 * initConnect中是否已请求过龙币信息
	 */
	private boolean isInitConnect = false;

	private WheelView mBeginTimePicker;

	private WheelView mEndTimePicker;

	private TextView mCurrentRecvTimeZone;

	private BMSSettingsTimeWheelPickerAdapter mBeginTimeAdapter;

	private BMSSettingsTimeWheelPickerAdapter mEndTimeAdapter;

	private Animation.AnimationListener mOutListener;

	private Animation.AnimationListener mInListener;

	private OnWheelChangedListener mOnWheelChangedListener;

	private boolean isPickerShown = false;

	private Animation mFromBottomAnimation;

	private Animation mToBottomAnimation;

	private View.OnTouchListener mOnTouchListener;

	private ArrayList<Pair<Integer, String>> beginTimeList = new ArrayList<Pair<Integer, String>>();

	private ArrayList<Pair<Integer, String>> endTimeList = new ArrayList<Pair<Integer, String>>();

	/**
	 * Committed start of the receive window, loaded from settings in initTimeData and replaced
	 * only after the server accepts a new window.
	 */
	private String beginTime = STARTTIME;

	private String endTime = ENDTIME;

	/**
	 * Staged start label written on confirm, or by initConnect, and committed by onConnectFinish
	 * once the server confirms.
	 */
	private String curBeginTime = "";

	private String curEndTime = "";

	private Bundle mSavedInstanceState;

	/**
	 * Static, so the last coin info survives across instances and is shown by initView before a
	 * fresh reply arrives.
	 */
	public static LongCoinInfo mLongCoinInfo = null;

	public static final int COIN_REQUEST_CODE = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_settings_layout);

		setRelativeLayout(R.id.root_layout);

		// Listeners must exist before initAnimations, because it attaches mOutListener and
		// mInListener by reference; reversing the calls would attach null listeners.
		initListners();
		initAnimations();
		initTimeData();
		initView();

		mSavedInstanceState = savedInstanceState;
	}

	private void initAnimations() {
		mFromBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_from_bottom);
		mToBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_to_bottom);

		mFromBottomAnimation.setAnimationListener(mOutListener);
		mToBottomAnimation.setAnimationListener(mInListener);
	}

	private void initListners() {
		// Fired by both wheels. It marks the moved wheel's current item, then rebuilds the end
		// labels from the begin wheel's hour so end hours at or before the start read as next day.
		mOnWheelChangedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				((BMSSettingsTimeWheelPickerAdapter) wheel.getViewAdapter()).setCurrItem(wheel.getCurrentItem());
				// The modulo keeps the index inside the 24-entry lists.
				int curTimeIndex = mBeginTimePicker.getCurrentItem() % 24;

				configDateAcrossDay(curTimeIndex);
				mBeginTimeAdapter.setDataList(getTimeList(beginTimeList));
				mEndTimeAdapter.setDataList(getTimeList(endTimeList));

				mBeginTimeAdapter.notifyDataChangedEvent();
				mEndTimeAdapter.notifyDataChangedEvent();
			}
		};
		mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking shows the picker, but nothing is sent until confirm. Unchecking at once
				// sends (-1, -1, 0) to turn reception off and resets the tab badge count to 0.
				if (isChecked) {
					BMSUtils.setRecvMessageOpen(true);
					findViewById(R.id.recv_time).setVisibility(View.VISIBLE);
					showTimePicker();
				} else {
					BMSUtils.setRecvMessageOpen(false);
					findViewById(R.id.recv_time).setVisibility(View.GONE);
					ConnectFactory.setReceiveTime(-1, -1, 0, BMSUtils.getUserName(), (UICallback) context);
					BMSMainTabActivity.getNotificationCallback().messageCount(0);
				}
			}
		};

		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// The click location is computed but unused; the popup is centred on screen.
				case R.id.share:
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					shareWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					break;
				case R.id.layout:
					shareWindow.dismiss();
					break;
				case R.id.cancel:
					shareWindow.dismiss();

					break;
				case R.id.weixin:
					BMSShareFactory.weixin(context);
					shareWindow.dismiss();

					break;
				case R.id.pengyouquan:
					BMSShareFactory.pengyouquan(context);
					shareWindow.dismiss();

					break;
				case R.id.qqkongjian:
					BMSShareFactory.qzone((Activity) context);
					shareWindow.dismiss();

					break;
				case R.id.qqhaoyou:
					BMSShareFactory.qq((Context) context);
					shareWindow.dismiss();

					break;
				case R.id.xinlangweibo:
					baseStartActivity(BMSWeiboActivity.class, mSavedInstanceState);

					break;
				case R.id.duanxin:
					BMSShareFactory.duanxin(context);
					shareWindow.dismiss();

					break;
				// Clears local search ids and cache, logs out and unbinds the user, finishes every
				// tracked activity, then opens login as the only screen.
				case R.id.exit:
					BMSUtils.clearSearchHotelIdList();
					ConnectFactory.logOut((UICallback) context);
					BMSUtils.unbindHotelUser((UICallback) context);
					BMSUtils.clearCache();
					BaseActivityManager.getInstance().finishAll();
					baseStartActivity(BMSLoginActivity.class, null);
					break;
				// Cancelling also unchecks the notify box. That fires the checked listener with
				// false, so reception is switched off on the server rather than left
				// half-configured.
				case R.id.cancelop:
					findViewById(R.id.time_picker).startAnimation(mToBottomAnimation);
					isPickerShown = false;

					findViewById(R.id.trans_bg).setOnTouchListener(null);
					((CheckBox) findViewById(R.id.notify)).setChecked(false);

					break;
				case R.id.confirmop:
					BMSUtils.bindHotelUser((UICallback) context);
					findViewById(R.id.time_picker).startAnimation(mToBottomAnimation);
					isPickerShown = false;

					findViewById(R.id.trans_bg).setOnTouchListener(null);
					// Example: begin index 8 gives 8.0 and the staged label "8:00".
					double realBeginTime = beginTimeList.get(mBeginTimePicker.getCurrentItem() % 24).first.doubleValue();
					curBeginTime = beginTimeList.get(mBeginTimePicker.getCurrentItem() % 24).first + ":00";
					double realEndTime;
					// 结束时间为0点时按24点处理
					if (endTimeList.get(mEndTimePicker.getCurrentItem() % 24).first.intValue() == 0) {
						realEndTime = 24.0d;
						curEndTime = ENDTIME;
					} else {
						realEndTime = endTimeList.get(mEndTimePicker.getCurrentItem() % 24).first.intValue();
						curEndTime = endTimeList.get(mEndTimePicker.getCurrentItem() % 24).first + ":00";
					}
					// The staged labels are only committed in onConnectFinish when the reply
					// reports the window as open.
					ConnectFactory.setReceiveTime(realBeginTime, realEndTime, 1, BMSUtils.getUserName(),
							(UICallback) context);

					break;
				case R.id.bms_scanning_entrance:
					baseStartActivity(CaptureActivity.class, null);
					break;
				case R.id.bms_signing_entrance:
					baseStartActivity(BMSSigningActivity.class, null);
					break;

				case R.id.feedback:
					baseStartActivity(BMSFeedbackActivity.class, null);
					break;

				case R.id.aboutus:
					baseStartActivity(BMSAboutActivity.class, null);
					break;
				case R.id.bms_exchange_longcoin_entrance:
					Bundle mBundle = new Bundle();
					mBundle.putInt("tab_position", 3);
					baseStartActivityForResult(BMSLongCoinExchangeProductListActivity.class, mBundle, COIN_REQUEST_CODE);
					break;
				}
			}
		};
		// Only a press on the dim background counts. It closes the picker the same way as cancel,
		// including unchecking notify. Returning true consumes that touch.
		mOnTouchListener = new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean retCode = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
					case R.id.trans_bg:
						findViewById(R.id.time_picker).startAnimation(mToBottomAnimation);
						isPickerShown = false;

						findViewById(R.id.trans_bg).setOnTouchListener(null);
						retCode = true;
						((CheckBox) findViewById(R.id.notify)).setChecked(false);
					}
				}

				return retCode;
			}
		};
		// Runs for the slide-up animation: the dim background appears as the picker starts to
		// rise.
		mOutListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				showImageBack();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		};

		// Runs for the slide-down animation. The picker is hidden as soon as it starts, and the
		// background only once it ends.
		mInListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (animation.equals(mToBottomAnimation)) {
					findViewById(R.id.time_picker).setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hideImageBack();
			}
		};
	}

	/**
	 * Rebuilds both wheel adapters from the current lists each time and positions each wheel on
	 * the committed hour. Example: beginTime "8:00" gives item 8. The end wheel's 24:00 entry sits
	 * at item 0.
	 */
	protected void showTimePicker() {
		findViewById(R.id.time_picker).setVisibility(View.VISIBLE);
		findViewById(R.id.time_picker).startAnimation(mFromBottomAnimation);
		isPickerShown = true;

		mBeginTimePicker.setVisibleItems(5);
		mBeginTimePicker.setWheelBackground(R.drawable.bms_settings_time_wheel_picker_item_back);
		mBeginTimePicker.setWheelForeground(R.color.transparent);
		mBeginTimePicker.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
		// The boolean tells the adapter whether it serves the begin wheel (true) or the end wheel
		// (false).
		mBeginTimeAdapter = new BMSSettingsTimeWheelPickerAdapter(context, getTimeList(beginTimeList), true);
		mBeginTimePicker.setViewAdapter(mBeginTimeAdapter);
		mBeginTimePicker.setCurrentItem(getCurrentrTimePosition(beginTime, true));
		mBeginTimeAdapter.setCurrItem(mBeginTimePicker.getCurrentItem() % 24);
		mBeginTimePicker.setCyclic(true);
		mBeginTimePicker.addChangingListener(mOnWheelChangedListener);
		mBeginTimePicker.setInterpolator(new LinearInterpolator());

		mEndTimePicker.setVisibleItems(5);
		mEndTimePicker.setWheelBackground(R.drawable.bms_settings_time_wheel_picker_item_back);
		mEndTimePicker.setWheelForeground(R.color.transparent);
		mEndTimePicker.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
		mEndTimeAdapter = new BMSSettingsTimeWheelPickerAdapter(context, getTimeList(endTimeList), false);
		mEndTimePicker.setViewAdapter(mEndTimeAdapter);
		mEndTimePicker.setCurrentItem(getCurrentrTimePosition(endTime, false));
		mEndTimeAdapter.setCurrItem(mEndTimePicker.getCurrentItem() % 24);
		mEndTimePicker.addChangingListener(mOnWheelChangedListener);
		mEndTimePicker.setCyclic(true);
		mEndTimePicker.setInterpolator(new LinearInterpolator());

		findViewById(R.id.confirmop).setOnClickListener(mOnClickListener);
		findViewById(R.id.cancelop).setOnClickListener(mOnClickListener);
	}

	/**
	 * Builds two parallel lists of 24 (hour, label) pairs. The begin list holds "0:00" to "23:00".
	 * The end list is identical except index 0 reads "24:00". The end labels are then marked for
	 * the next day relative to the saved start.
	 */
	private void initTimeData() {
		beginTime = BMSUtils.getSettingRecvMessageBeginTime();
		endTime = BMSUtils.getSettingRecvMessageEndTime();

		beginTimeList.clear();
		endTimeList.clear();

		for (int i = 0; i < 24; i++) {
			// The loop's local beginTime shadows the field. After the loop, the name refers to the
			// saved start time again.
			Pair<Integer, String> beginTime = new Pair<Integer, String>(i, new StringBuilder(String.valueOf(i))
					.append(":00").toString());
			beginTimeList.add(beginTime);
			if (i == 0) {
				// Replacing only the end-list pair gives index 0 of the end list the "24:00" label
				// while the begin list keeps "0:00".
				beginTime = new Pair<Integer, String>(i, ENDTIME);
			}
			endTimeList.add(beginTime);
		}
		// Here beginTime is the field, the saved start loaded above.
		configDateAcrossDay(getCurrentrTimePosition(beginTime, true));
	}

	/**
	 * Matches with contains, not equals, so "次日3:00" still matches "3:00". The search runs upward
	 * from hour 0 or 1, so "3:00" stops at index 3 before reaching "13:00". For end times, index 0
	 * is matched only by exact equality with "24:00". A string found nowhere yields 0.
	 */
	private int getCurrentrTimePosition(String timeString, boolean isBeginTime) {
		int position = 0;
		if (isBeginTime) {
			for (int i = 0; i < 24; i++) {
				if (beginTimeList.get(i).second.contains(timeString)) {
					position = beginTimeList.get(i).first;
					break;
				}
			}
		} else {
			for (int i = 1; i < 24; i++) {
				if (endTimeList.get(i).second.contains(timeString)) {
					position = endTimeList.get(i).first;
					break;
				}
			}
			if (timeString.equals(endTimeList.get(0).second)) {
				position = endTimeList.get(0).first;
			}
		}
		return position;
	}

	/**
	 * Example: start index 8 relabels end entries 1 to 8 as "次日1:00" to "次日8:00" and restores 9 to
	 * 23 as plain "9:00" to "23:00". Index 0 ("24:00") is never touched. Both loops rebuild every
	 * entry they cover, so calling again with a new start fully replaces the old marks.
	 */
	private void configDateAcrossDay(int curBeginTimeIndex) {
		for (int i = 1; i <= curBeginTimeIndex; i++) {
			String dateAcrossDay = "次日" + endTimeList.get(i).first + ":00";
			Pair<Integer, String> beginTime = new Pair<Integer, String>(i, dateAcrossDay);
			endTimeList.set(i, beginTime);
		}

		for (int i = curBeginTimeIndex + 1; i < 24; i++) {
			String dateAcrossDay = endTimeList.get(i).first + ":00";
			Pair<Integer, String> beginTime = new Pair<Integer, String>(i, dateAcrossDay);
			endTimeList.set(i, beginTime);
		}
	}

	/**
	 * Copies only the labels, in list order, into a new list for the wheel adapters.
	 */
	private ArrayList<String> getTimeList(ArrayList<Pair<Integer, String>> orignalList) {
		ArrayList<String> sList = new ArrayList<String>();

		for (int i = 0; i < orignalList.size(); i++) {
			sList.add(orignalList.get(i).second);
		}

		return sList;
	}

	/**
	 * The touch listener is attached only when the picker is actually on screen, so a tap on the
	 * background closes it.
	 */
	protected void showImageBack() {
		findViewById(R.id.trans_bg).setVisibility(View.VISIBLE);
		if (findViewById(R.id.time_picker).isShown()) {
			findViewById(R.id.trans_bg).setOnTouchListener(mOnTouchListener);
		}
	}

	private void hideImageBack() {
		findViewById(R.id.trans_bg).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initTitle();
		// Coin info is refetched on every resume after the first, but only once initConnect has
		// made the first request and the user is whitelisted.
		if (isInitConnect && BMSUtils.isInWhiteList()) {
			ConnectFactory.getDragonCoinInfo(this);
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// The checkbox state is set before the listener is attached, so restoring the saved state
		// does not fire a request.
		boolean isNotify = BMSUtils.isRecvMessageOpen();
		((CheckBox) findViewById(R.id.notify)).setChecked(isNotify);
		((CheckBox) findViewById(R.id.notify)).setOnCheckedChangeListener(mOnCheckedChangeListener);
		findViewById(R.id.exit).setOnClickListener(mOnClickListener);
		findViewById(R.id.share).setOnClickListener(mOnClickListener);
		findViewById(R.id.feedback).setOnClickListener(mOnClickListener);
		findViewById(R.id.aboutus).setOnClickListener(mOnClickListener);

		if (BMSUtils.isInWhiteList()) {
			findViewById(R.id.bms_exchange_longcoin_entrance).setVisibility(View.VISIBLE);
			mLongCoinGeted = (TextView) findViewById(R.id.longcoin_existed);
			mLongCoinNotGeted = (TextView) findViewById(R.id.longcoin_not_existed);

			// Shows cached balances. Example: total 100 and available 30 display 30 as obtained
			// and 70 as not obtained.
			if (BMSSettingsActivity.mLongCoinInfo != null) {
				mLongCoinGeted.setText(new StringBuilder(
						String.valueOf(BMSSettingsActivity.mLongCoinInfo.getSmallAvailable())).toString());
				mLongCoinNotGeted.setText(new StringBuilder(String.valueOf(BMSSettingsActivity.mLongCoinInfo
						.getSmallTotal() - BMSSettingsActivity.mLongCoinInfo.getSmallAvailable())).toString());
			}

			findViewById(R.id.bms_exchange_longcoin_entrance).setOnClickListener(mOnClickListener);
		} else {
			findViewById(R.id.bms_exchange_longcoin_entrance).setVisibility(View.GONE);
		}

		if (BMSUtils.isEbookingUser()) {
			findViewById(R.id.bms_signing_entrance).setVisibility(View.GONE);
		} else {
			findViewById(R.id.bms_signing_entrance).setVisibility(View.VISIBLE);
			findViewById(R.id.bms_signing_entrance).setOnClickListener(mOnClickListener);
		}

		if (BMSUtils.isEbookingUser()) {
			findViewById(R.id.bms_ebooking_func_entrance).setVisibility(View.VISIBLE);
			// Group accounts, or users outside the swap whitelist, get the scan entry hidden. The
			// tag records which case applied.
			if (BMSUtils.IsGroupAccount() || !BMSUtils.isInSwapWhiteList()) {
				findViewById(R.id.bms_scanning_entrance).setVisibility(View.GONE);
				findViewById(R.id.bms_scanning_entrance).setTag(Boolean.valueOf(false));
			} else {
				findViewById(R.id.bms_scanning_entrance).setVisibility(View.VISIBLE);
				findViewById(R.id.bms_scanning_entrance).setTag(Boolean.valueOf(true));
				findViewById(R.id.bms_scanning_entrance).setOnClickListener(mOnClickListener);
			}
		} else {
			findViewById(R.id.bms_ebooking_func_entrance).setVisibility(View.GONE);
		}

		// Whatever the branches above chose, these three entries end up hidden.
		findViewById(R.id.bms_exchange_longcoin_entrance).setVisibility(View.GONE);
		findViewById(R.id.bms_ebooking_func_entrance).setVisibility(View.GONE);
		findViewById(R.id.bms_signing_entrance).setVisibility(View.GONE);

		View layout = getLayoutInflater().inflate(R.layout.bms_settings_share_layout, null);
		// A full-screen, focusable popup. Its root view, id layout, closes it on tap, so tapping
		// the dimmed area dismisses it.
		shareWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		shareWindow.setTouchable(true);
		shareWindow.setOutsideTouchable(true);
		shareWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		layout.findViewById(R.id.layout).setOnClickListener(mOnClickListener);
		layout.findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
		layout.findViewById(R.id.weixin).setOnClickListener(mOnClickListener);
		layout.findViewById(R.id.qqhaoyou).setOnClickListener(mOnClickListener);
		layout.findViewById(R.id.qqkongjian).setOnClickListener(mOnClickListener);
		layout.findViewById(R.id.duanxin).setOnClickListener(mOnClickListener);
		layout.findViewById(R.id.pengyouquan).setOnClickListener(mOnClickListener);
		layout.findViewById(R.id.xinlangweibo).setOnClickListener(mOnClickListener);

		BMSShareFactory.initWeibo(this, mSavedInstanceState, false);

		mBeginTimePicker = (WheelView) findViewById(R.id.begin_time);
		mEndTimePicker = (WheelView) findViewById(R.id.end_time);
		mCurrentRecvTimeZone = (TextView) findViewById(R.id.recv_time);
		if (isNotify) {
			mCurrentRecvTimeZone.setVisibility(View.VISIBLE);
		} else {
			mCurrentRecvTimeZone.setVisibility(View.GONE);
		}
		// The end part uses the end list's label, so a window such as 22:00 to 6:00 reads with
		// "次日6:00".
		mCurrentRecvTimeZone.setText(String.format(getResources().getString(R.string.bms_settings_default_push_msg_time), beginTime, endTimeList.get(getCurrentrTimePosition(endTime, false)).second));
	}

	private void initTitle() {
		ImageView mTitleImage = (ImageView) findViewById(R.id.title_image);
		TextView mTitleText = (TextView) findViewById(R.id.title_name);
		// Both account types get the same head image. The name comes from the last login name, or
		// from the hotel name for ebooking users.
		if (!BMSUtils.isEbookingUser()) {
			mTitleImage.setImageResource(R.drawable.set_head);
			mTitleText.setText(BMSSharedPreferences.getString("lastLoginUserName"));
		} else {
			mTitleImage.setImageResource(R.drawable.set_head);
			mTitleText.setText(BMSUtils.getBasicHotelInfo().getHotelName());
		}
	}


	@Override
	public void initConnect() {
		if (BMSUtils.isInWhiteList()) {
			ConnectFactory.getDragonCoinInfo(BMSSettingsActivity.this);
			isInitConnect = true;
		}
		curBeginTime = beginTime;
		curEndTime = endTime;
		// Turns "8:00" into 8.0 and "24:00" into 24.0 by reading the label as a decimal number.
		double realBeginTime = Double.parseDouble(beginTime.replace(":", "."));
		double realEndTime = Double.parseDouble(endTime.replace(":", "."));
		if (BMSUtils.isRecvMessageOpen()) {
			ConnectFactory.setReceiveTime(realBeginTime, realEndTime, 1, BMSUtils.getUserName(), (UICallback) context);
		} else {
			ConnectFactory.setReceiveTime(-1, -1, 0, BMSUtils.getUserName(), (UICallback) context);
		}
	}

	@Override
	public void onConnectError(UIData uiData) {

	}

	@Override
	public boolean buttonLeftOnClick() {
		boolean returnValue = false;
		if (isPickerShown) {
			findViewById(R.id.time_picker).startAnimation(mToBottomAnimation);
			isPickerShown = false;
			returnValue = true;
		} else {
			returnValue = super.buttonLeftOnClick();
		}
		return returnValue;
	}

	/**
	 * 时间选择器显示时，返回键用于收起选择器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isPickerShown) {
			findViewById(R.id.time_picker).startAnimation(mToBottomAnimation);
			isPickerShown = false;
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// A response code of 0 means success. Any other code only shows the server message as a
		// toast.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case GETDRAGONCOININFO:
				mLongCoinInfo = (LongCoinInfo) uiData.getResponseObj();

				if (BMSSettingsActivity.mLongCoinInfo != null) {
					// The views are looked up again because the fields are only assigned in
					// initView for whitelisted users.
					mLongCoinGeted = (TextView) findViewById(R.id.longcoin_existed);
					mLongCoinNotGeted = (TextView) findViewById(R.id.longcoin_not_existed);
					mLongCoinGeted.setText(new StringBuilder(
							String.valueOf(BMSSettingsActivity.mLongCoinInfo.getSmallAvailable())).toString());
					mLongCoinNotGeted.setText(new StringBuilder(String.valueOf(BMSSettingsActivity.mLongCoinInfo
							.getSmallTotal() - BMSSettingsActivity.mLongCoinInfo.getSmallAvailable())).toString());
				} else {
					baseShowToast(R.string.bms_no_longcoin_info);
				}
				break;
			case SETRECEIVETIME:
				// The reply object carries whether the window is open. When it is, the staged
				// labels become the committed ones, are saved, and the summary text is refreshed.
				boolean isOpen = (Boolean) uiData.getResponseObj();
				if (isOpen) {
					beginTime = curBeginTime;
					endTime = curEndTime;
					BMSUtils.setSettingRecvMessageBeginTime(beginTime);
					BMSUtils.setSettingRecvMessageEndTime(endTime);

					mCurrentRecvTimeZone.setText(String.format(getResources().getString(
							R.string.bms_settings_default_push_msg_time), beginTime, endTimeList
							.get(getCurrentrTimePosition(endTime, false)).second));
				}
				break;
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
