/*
 * Runs a coupon-validation screen where a code and an optional password are typed on an on-screen
 * keypad, and a date is picked in a separate date picker. The number field regroups its digits as
 * they are typed. Pressing validate first queries the server for the code and date. The reply,
 * handled in onConnectFinish, is cached in mGrouponQueryResult. It either routes at once to the
 * confirm screen or hotel list, or reveals the password row, so a second press with the same code
 * routes from the cache. A static instance lets the confirm screen close this screen after a
 * successful verification.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.FlightDatePickerParam;
import com.velralio.merchant.model.GrouponQueryResult;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.utils.CalendarUtils;
import com.velralio.merchant.utils.CountlyUitls;
import com.velralio.merchant.utils.DateTimeUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description: 团购券验证页
 * 
 * @FileName: BMSValidateActivity.java
 */
public class BMSValidateActivity extends BMSActivity implements OnClickListener {

	/**
	 * Extra keys shared with the next screens; the confirm screen reads GROUPON_QUERY_RESULT,
	 * HOTEL, DATE and PASSWORD back under these names.
	 */
	public static final String HOTEL = "hotel";
	public static final String DATE = "date";
	public static final String PASSWORD = "password";
	public static final String GROUPON_QUERY_RESULT = "groupon_query_result";

	private Button keyboard0, keyboard1, keyboard2, keyboard3, keyboard4,
			keyboard5, keyboard6, keyboard7, keyboard8, keyboard9, keyboardSN,
			keyboardValidate;
	private EditText number, password;
	private TextView dateView;
	/**
	 * Date sent with the query and passed on to the next screen; it starts from
	 * CalendarUtils.getCalendarInstance() and is replaced by the picker's result.
	 */
	private Calendar calendar;
	private static final int requestCodeToDatePicker = 1000;
	private ArrayList<StoreInfo> storeInfos;
	/**
	 * Result of the last successful query. validate() reuses it only while the typed code still
	 * equals its validate code. Each failure path in validate() and onConnectFinish resets it to
	 * null, so the next press queries again.
	 */
	private GrouponQueryResult mGrouponQueryResult;
	private LinearLayout passwordLayout;
	private ScrollView scrollView;
	/**
	 * Set in onCreate and cleared in onDestroy so that finishMyself can close this screen from
	 * elsewhere; finishMyself does nothing while it is null.
	 */
	private static BMSValidateActivity instance;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_validate_layout);
		CountlyUitls.record("BMS_Groupon");
		instance = this;
		initView();
		initData();
		baseSetTitleText(R.string.bms_validate);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_validate_history);

	}

	@Override
	public boolean buttonRightOnClick() {
		openValidateHistoryActivity();
		return true;
	};

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();

	}

	public static void finishMyself() {
		if (instance != null)
			instance.finish();
	}

	private void initData() {
		calendar = CalendarUtils.getCalendarInstance();
		dateView.setText(CalendarUtils.formatToString(calendar));

	}

	private void initView() {

		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
		// The password row stays hidden until a query reports a coupon type other than 0.
		passwordLayout.setVisibility(View.GONE);
		scrollView = (ScrollView) findViewById(R.id.input_scroll);

		keyboard1 = (Button) findViewById(R.id.bms_keyboard_1);
		keyboard2 = (Button) findViewById(R.id.bms_keyboard_2);
		keyboard3 = (Button) findViewById(R.id.bms_keyboard_3);
		keyboard4 = (Button) findViewById(R.id.bms_keyboard_4);
		keyboard5 = (Button) findViewById(R.id.bms_keyboard_5);
		keyboard6 = (Button) findViewById(R.id.bms_keyboard_6);
		keyboard7 = (Button) findViewById(R.id.bms_keyboard_7);
		keyboard8 = (Button) findViewById(R.id.bms_keyboard_8);
		keyboard9 = (Button) findViewById(R.id.bms_keyboard_9);
		keyboard0 = (Button) findViewById(R.id.bms_keyboard_0);
		keyboardSN = (Button) findViewById(R.id.bms_keyboard_sn);
		keyboardValidate = (Button) findViewById(R.id.bms_keyboard_validate);
		findViewById(R.id.bms_validate_number_backspace).setOnClickListener(
				this);
		findViewById(R.id.bms_validate_password_backspace).setOnClickListener(
				this);
		findViewById(R.id.bms_validate_number_backspace).setOnTouchListener(
				new OnTouchListener() {

					// Set on press and cleared on release; the repeat thread polls it to know when
					// to stop.
					private boolean actionDown;

					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							actionDown = true;
							// Repeats backspace while the button is held. Each pass posts message
							// 0 to mHandler, which deletes one character on the UI thread, then
							// sleeps 100 ms. The loop ends on release, or once the cursor index it
							// read (or the length, when unfocused) is 0. Holding for about 350 ms
							// on "1234" posts about four deletes.
							new Thread(new Runnable() {
								@Override
								public void run() {
									int index = 0;
									do {
										number.getText();
										Editable texts = number.getText();
										if (number.isFocused()) {
											index = number.getSelectionStart();
										} else {
											index = texts.length();
										}

										mHandler.sendEmptyMessage(0);
										try {
											Thread.currentThread().sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} while (!(index <= 0) && actionDown);
								}
							}).start();
							break;
						case MotionEvent.ACTION_UP:
							actionDown = false;
							break;
						}
						// Returning true consumes the touch, so presses that arrive as touches are
						// handled by this repeat loop and not by the click listener.
						return true;
					}
				});
		findViewById(R.id.bms_validate_password_backspace).setOnTouchListener(
				new OnTouchListener() {

					// Press flag for the password backspace, separate from the number field's
					// flag.
					private boolean actionDown;

					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							actionDown = true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									int index = 0;
									do {
										password.getText();
										Editable texts = password.getText();
										if (password.isFocused()) {
											index = password.getSelectionStart();
										} else {
											index = texts.length();
										}

										// Message 1 falls to the default branch of mHandler, which
										// edits the password field.
										mHandler.sendEmptyMessage(1);
										try {
											Thread.currentThread().sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} while (!(index <= 0) && actionDown);
								}
							}).start();
							break;
						case MotionEvent.ACTION_UP:
							actionDown = false;
							break;
						}
						return true;
					}
				});

		// 键盘监听
		keyboard1.setOnClickListener(this);
		keyboard2.setOnClickListener(this);
		keyboard3.setOnClickListener(this);
		keyboard4.setOnClickListener(this);
		keyboard5.setOnClickListener(this);
		keyboard6.setOnClickListener(this);
		keyboard7.setOnClickListener(this);
		keyboard8.setOnClickListener(this);
		keyboard9.setOnClickListener(this);
		keyboard0.setOnClickListener(this);
		keyboardSN.setOnClickListener(this);
		keyboardValidate.setOnClickListener(this);

		number = (EditText) findViewById(R.id.bms_validate_number_input);
		password = (EditText) findViewById(R.id.bms_validate_password_input);

		dateView = (TextView) findViewById(R.id.bms_validate_date_input);
		dateView.setOnClickListener(this);

		// API level 10 and below get TYPE_NULL so that focusing a field opens no soft keyboard;
		// newer levels hide the keyboard for the window instead.
		if (Build.VERSION.SDK_INT <= 10) {
			number.setInputType(InputType.TYPE_NULL);
			password.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Each of the two method names is looked up and invoked in its own try block, so a
			// failure on one does not stop the other. Errors are printed and ignored, which leaves
			// the window-level hide in effect.
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(number, false);
				setSoftInputShownOnFocus.invoke(password, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(number, false);
				setSoftInputShownOnFocus.invoke(password, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The shared key shows the SN label while the number field has focus and the QQ label
		// while the password field has it; onClick inserts the matching text.
		number.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == number && hasFocus) {
					keyboardSN.setText(R.string.bms_keyboard_sn);
				}
			}
		});

		password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == password && hasFocus) {
					keyboardSN.setText(R.string.bms_keyboard_qq);
				}

			}
		});

		number.addTextChangedListener(new TextWatcher() {

			// Regroups the number into blocks of four digits separated by spaces. buffer holds the
			// full new text captured in onTextChanged. konggeNumberB counts the spaces present
			// before the edit.
			private char temp[];
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();

				buffer.append(s.toString());
				// Skips formatting when the length did not change or the text has at most three
				// characters. It also skips when isChanged is already set, which happens on the
				// nested call that setText triggers in afterTextChanged; that nested call clears
				// the flag and returns.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			public void afterTextChanged(Editable s) {

				if (isChanged) {
					location = number.getSelectionEnd();
					int index = 0;
					// Strips every space, then reinserts one wherever the index mod 10 is 4 or 9.
					// Because each inserted space shifts the later digits, this puts a space after
					// every fourth digit. For example, "123456789" gets a space at 4 and then at
					// 9, giving "1234 5678 9".
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						if (index % 10 == 4 || index % 10 == 9) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Moves the cursor right by the number of spaces added. Typing a fifth digit
					// after "1234" gives "12345" with the cursor at 5; formatting adds one space,
					// giving "1234 5" with the cursor at 6, after the new digit rather than before
					// it.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					temp = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), temp, 0);
					String str = buffer.toString();
					// Keeps the cursor inside the new text, between 0 and its length, before it is
					// applied.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText re-enters this watcher; isChanged, still true here, makes that
					// nested pass return early without formatting again.
					number.setText(str);
					Editable etext = number.getText();
					Selection.setSelection(etext, location);
					isChanged = false;
				}

			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Editable texts = null;
			int index = 0;
			switch (msg.what) {
			case 0:
				number.getText();
				texts = number.getText();
				if (number.isFocused()) {
					index = number.getSelectionStart();
				} else {
					index = texts.length();
				}
				break;

			default:
				password.getText();
				texts = password.getText();
				if (password.isFocused()) {
					index = password.getSelectionStart();
				} else {
					index = texts.length();
				}
				break;
			}

			if (index > 0) {
				texts.delete(index - 1, index);
			}
		}

	};

	@Override
	public void initConnect() {
	}

	/**
	 * Digit keys and the SN/QQ key set text and continue to the insertion step below. The validate
	 * key, both backspaces and the date field each act and return directly.
	 */
	@Override
	public void onClick(View v) {

		int index = 0;
		Editable texts = null;
		String text = "";
		switch (v.getId()) {
		case R.id.bms_keyboard_1:
			text = "1";
			break;
		case R.id.bms_keyboard_2:
			text = "2";
			break;
		case R.id.bms_keyboard_3:
			text = "3";
			break;
		case R.id.bms_keyboard_4:
			text = "4";
			break;
		case R.id.bms_keyboard_5:
			text = "5";
			break;
		case R.id.bms_keyboard_6:
			text = "6";
			break;
		case R.id.bms_keyboard_7:
			text = "7";
			break;
		case R.id.bms_keyboard_8:
			text = "8";
			break;
		case R.id.bms_keyboard_9:
			text = "9";
			break;
		case R.id.bms_keyboard_sn:
			if (number.isFocused()) {
				text = "SN";
			} else if (password.isFocused()) {
				text = "QQ";
			}
			break;
		case R.id.bms_keyboard_0:
			text = "0";
			break;
		case R.id.bms_keyboard_validate:
			validate();
			return;

		case R.id.bms_validate_number_backspace:

			texts = number.getText();
			if (number.isFocused()) {
				index = number.getSelectionStart();
			} else {
				index = texts.length();
			}

			if (index > 0) {
				texts.delete(index - 1, index);
			}
			return;
		case R.id.bms_validate_password_backspace:
			texts = password.getText();
			if (password.isFocused()) {
				index = password.getSelectionStart();
			} else {
				index = texts.length();
			}

			if (index > 0) {
				texts.delete(index - 1, index);
			}
			return;
		case R.id.bms_validate_date_input:
			openDatePickerActivity();
			return;
		default:
			return;
		}
		// Only the focused field receives text. It is appended when the cursor is at or past the
		// end or absent, and otherwise inserted at the cursor. In the number field, the watcher
		// then regroups the digits.
		if (number.isFocused()) {
			index = number.getSelectionStart();
			if (index < 0 || index >= number.getText().toString().length()) {
				number.append(text);
			} else {
				number.getEditableText().insert(index, text);

			}
		} else if (password.isFocused()) {
			index = password.getSelectionStart();
			if (index < 0 || index >= password.getText().toString().length()) {
				password.append(text);
			} else {
				password.getEditableText().insert(index, text);
			}
		}

	}

	private void validate() {

		// Spaces added by the formatter are stripped, so "1234 5678" is sent and compared as
		// "12345678".
		String verifyCode = number.getText().toString().replace(" ", "");
		if (verifyCode.trim().length() == 0) {
			baseShowToast(R.string.bms_quan_null);
			return;
		}

		String pwd = password.getText().toString();

		// A new or changed code triggers a server query for that code and the chosen date, and
		// onConnectFinish handles the reply. A later press with the same code reuses the cached
		// result and goes straight to routing, now with the password check.
		if (mGrouponQueryResult == null
				|| !mGrouponQueryResult.getValidateCode().equals(verifyCode)) {

			ConnectFactory.queryGrouponInfo(verifyCode,
					CalendarUtils.formatToString(calendar), this);
		} else {

			if (mGrouponQueryResult.getQuanType() != 0
					&& pwd.trim().length() == 0) {
				baseShowToast(R.string.bms_password_null);
				return;
			}
			// With no stores in the result, the cache is dropped so that a later press queries
			// again.
			if (mGrouponQueryResult.getStoresInfoList() == null
					|| mGrouponQueryResult.getStoresInfoList().size() == 0) {
				baseShowToast(R.string.bms_no_hotel);
				mGrouponQueryResult = null;
				return;
			}
			// One store goes straight to confirmation with that store; several go to a list to
			// choose from.
			if (mGrouponQueryResult.getStoresInfoList().size() == 1) {
				openConfirmActivity();
			} else {
				openHotelListActivity();
			}

		}

	}

	/**
	 * Only responseCode 0, isExist 1 and status 0 lead onward; every other outcome shows a message
	 * and clears the cached result. Type 0 routes at once, as validate() does. Any other type
	 * reveals the password row and waits for validate to be pressed again.
	 */
	@Override
	public void onConnectFinish(UIData uiData) {
		if (uiData.getResponseCode() == 0) {
			mGrouponQueryResult = (GrouponQueryResult) uiData.getResponseObj();
			if (mGrouponQueryResult.getIsExist() == 1) {
				if (mGrouponQueryResult.getStatus() == 0) {
					if (mGrouponQueryResult.getQuanType() == 0) {
						if (mGrouponQueryResult.getStoresInfoList() == null
								|| mGrouponQueryResult.getStoresInfoList()
										.size() == 0) {
							baseShowToast(R.string.bms_no_hotel);
							mGrouponQueryResult = null;
							return;
						}
						if (mGrouponQueryResult.getStoresInfoList().size() == 1) {
							openConfirmActivity();
						} else {
							openHotelListActivity();
						}

					} else {
						passwordLayout.setVisibility(View.VISIBLE);
						// Focus is requested 100 ms later and the scroll is posted, so both run
						// after the newly visible row is laid out.
						passwordLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								passwordLayout.requestFocus();
							}
						}, 100);

						scrollView.post(new Runnable() {
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});

						baseShowToast(R.string.bms_need_password);
					}

				} else {
					baseShowToast(mGrouponQueryResult.getStatusMessage());
					mGrouponQueryResult = null;
				}
			} else {
				baseShowToast(R.string.unexist);
				mGrouponQueryResult = null;
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
			mGrouponQueryResult = null;
		}
	}

	/**
	 * Opens the picker with the current date selected and a 180-day range starting from the
	 * current time; the choice returns to onActivityResult under requestCodeToDatePicker.
	 */
	private void openDatePickerActivity() {
		Bundle bundleDepart = new Bundle();
		FlightDatePickerParam valueDepart = new FlightDatePickerParam();
		valueDepart.title = this.getResources().getString(R.string.bms_date_title);
		valueDepart.selectedDay = calendar;
		valueDepart.startDate = DateTimeUtils.getCurrentDateTime();
		valueDepart.dateRange = 180;
		bundleDepart.putSerializable("FlightDatepickerParam", valueDepart);

		baseStartActivityForResult(BMSDatesPickerActivity.class, bundleDepart,
				requestCodeToDatePicker);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCodeToDatePicker == requestCode
				&& Activity.RESULT_OK == resultCode) {
			// Only an OK result for this request replaces the date; any other result keeps the
			// previous one.
			calendar = (Calendar) data.getExtras().get("pickedDate");
			dateView.setText(CalendarUtils.formatToString(calendar));
		}

	}

	private void openHotelListActivity() {
		String date = CalendarUtils.formatToString(calendar);
		String pwd = password.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROUPON_QUERY_RESULT, mGrouponQueryResult);
		bundle.putString(DATE, date);
		bundle.putString(PASSWORD, pwd);
		baseStartActivity(BMSHotelListActivity.class, bundle);
	}

	private void openConfirmActivity() {
		String date = CalendarUtils.formatToString(calendar);
		String pwd = password.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROUPON_QUERY_RESULT, mGrouponQueryResult);
		// Only the first store is passed; this method is called only when the list has exactly one
		// entry.
		bundle.putSerializable(HOTEL, (Serializable) mGrouponQueryResult
				.getStoresInfoList().get(0));
		bundle.putString(DATE, date);
		bundle.putString(PASSWORD, pwd);
		baseStartActivity(BMSValidateConfirmActivity.class, bundle);
	}

	private void openValidateHistoryActivity() {
		baseStartActivity(BMSValidateHistoryActivity.class, null);
	}

}
