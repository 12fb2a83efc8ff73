/*
 * Collects order search criteria (arrival date, order number, confirmation number and guest name)
 * and passes them to the result screen as JSON. An OrderCondition arrives as JSON under
 * "order_condition" and fills the fields. When Search is tapped, the field values are written back
 * into it; its hotel ID list changes only through the hotel-selection result. A single
 * TextWatcher, click listener and focus listener serve every field, so any edit recomputes all
 * clear icons and the Search button state. The arrival date takes no keyboard input and is set
 * from the condition or from the calendar screen's result.
 */
package com.velralio.merchant.funtion.order.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.order.modle.OrderCondition;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.view.calendar.BMSCalendarActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSOrderSearchActivity extends BaseVolleyActivity {

	private EditText mArriveDateET;
	private EditText mOrderNOET;
	private EditText mConfirmNOET;
	private EditText mGuestNameET;
	private ImageView mArriveDateClearIV;
	private ImageView mOrderNOClearIV;
	private ImageView mConfirmNOClearIV;
	private ImageView mGuestNameClearIV;
	private Button mSearchBTN;
	private Button mAllREsetBTN;
	private Context context = this;
	/**
	 * Static, so the value is shared across instances of this screen; it is true whenever the
	 * condition holds a non-empty hotel ID list, and false for a null or empty one.
	 */
	private static boolean isGroupSelected = false;
	private boolean showRightButton;

	/**
	 * Differs from REQCODE_DATEPICK so onActivityResult can tell a hotel selection result from a
	 * date result.
	 */
	public static final int REQUEST_CODE_HOTEL_SELECTION = 1001;

	private TextWatcher mTextWatcher;

	private View.OnClickListener mOnClickListener;
	private View.OnFocusChangeListener mOnFocusChangeListener;

	@Override
	protected void initContentView() {
		this.baseSetTitleText(R.string.bms_order_search_title);
		this.setContentView(R.layout.bms_order_search_layout);

		// Order matters: the listeners must exist before initViews attaches them, and initData
		// must set mOrderCondition before initContent reads it.
		this.initListners();
		this.initData();
		this.initViews();
	}

	private OrderCondition mOrderCondition = new OrderCondition();

	private void initListners() {
		mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// One watcher serves all four fields and cannot tell which one fired, so every
				// field is re-checked; text made only of spaces counts as empty after trim.
				if (mArriveDateET.getText().toString().trim().equals("")) {
					mArriveDateClearIV.setVisibility(View.INVISIBLE);
				} else {
					mArriveDateClearIV.setVisibility(View.VISIBLE);
				}
				if (mOrderNOET.getText().toString().trim().equals("")) {
					mOrderNOClearIV.setVisibility(View.INVISIBLE);
				} else {
					mOrderNOClearIV.setVisibility(View.VISIBLE);
				}
				if (mConfirmNOET.getText().toString().trim().equals("")) {
					mConfirmNOClearIV.setVisibility(View.INVISIBLE);
				} else {
					mConfirmNOClearIV.setVisibility(View.VISIBLE);
				}
				if (mGuestNameET.getText().toString().trim().equals("")) {
					mGuestNameClearIV.setVisibility(View.INVISIBLE);
				} else {
					mGuestNameClearIV.setVisibility(View.VISIBLE);
				}
				// Search is enabled when any trimmed field is non-empty: a guest name of "ab"
				// alone enables it, while "  " alone leaves it disabled.
				if (!TextUtils.isEmpty(mArriveDateET.getText().toString()
						.trim())
						|| !TextUtils.isEmpty(mOrderNOET.getText().toString()
								.trim())
						|| !TextUtils
								.isEmpty(mConfirmNOET.getText().toString()
										.trim())
						|| !TextUtils
								.isEmpty(mGuestNameET.getText().toString()
										.trim())) {
					mSearchBTN.setEnabled(true);
				} else {
					mSearchBTN.setEnabled(false);
				}
			}
		};
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				switch (v.getId()) {
				case R.id.order_search_arrive_date_clear:
					mArriveDateET.setText("");
					break;
				case R.id.order_search_order_no_clear:
					mOrderNOET.setText("");
					break;
				case R.id.order_search_confirm_no_clear:
					mConfirmNOET.setText("");
					break;
				case R.id.order_search_guest_name_clear:
					mGuestNameET.setText("");
					break;
				case R.id.search:
					backToSearch();
					break;
				// Reset clears only the four text fields; mOrderCondition is untouched until
				// backToSearch or backToLast writes it.
				case R.id.reset_all_field:
					mArriveDateET.setText("");
					mOrderNOET.setText("");
					mGuestNameET.setText("");
					mConfirmNOET.setText("");
					break;
				case R.id.order_search_arrive_date:
					hideIM(v);
					showDatePickerDialog(v.getId());
					break;
				case R.id.order_search_leave_date:
					hideIM(v);
					showDatePickerDialog(v.getId());
					break;
				default:
					break;
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
		mOnFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus opens the calendar just as a tap does; losing focus does nothing.
				if (true == hasFocus) {
					hideIM(v);
					showDatePickerDialog(v.getId());
				}
			}
		};
	}

	private void initData() {
		// Without extras the default empty condition stays; otherwise the JSON under
		// "order_condition" replaces it whole.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String str = bundle.getString("order_condition");
			mOrderCondition = (OrderCondition) JSONObject.parseObject(str,
					OrderCondition.class);
		}
	}

	private void initViews() {
		mArriveDateET = (EditText) findViewById(R.id.order_search_arrive_date);
		mOrderNOET = (EditText) findViewById(R.id.order_search_order_no);
		mConfirmNOET = (EditText) findViewById(R.id.order_search_confirm_no);
		mGuestNameET = (EditText) findViewById(R.id.order_search_guest_name);
		mArriveDateClearIV = (ImageView) findViewById(R.id.order_search_arrive_date_clear);
		mOrderNOClearIV = (ImageView) findViewById(R.id.order_search_order_no_clear);
		mConfirmNOClearIV = (ImageView) findViewById(R.id.order_search_confirm_no_clear);
		mGuestNameClearIV = (ImageView) findViewById(R.id.order_search_guest_name_clear);
		mSearchBTN = (Button) findViewById(R.id.search);
		mAllREsetBTN = (Button) findViewById(R.id.reset_all_field);

		// Input type 0 is TYPE_NULL, so the keyboard does not edit this field; its text comes from
		// the condition or the calendar result.
		mArriveDateET.setInputType(0);
		// Fields are filled before the watcher is attached, so this fill does not run
		// afterTextChanged; initContent sets the icons and the Search state itself.
		initContent();
		setRightButtonBg();

		mArriveDateET.addTextChangedListener(mTextWatcher);
		mOrderNOET.addTextChangedListener(mTextWatcher);
		mConfirmNOET.addTextChangedListener(mTextWatcher);
		mGuestNameET.addTextChangedListener(mTextWatcher);

		mArriveDateClearIV.setOnClickListener(mOnClickListener);
		mOrderNOClearIV.setOnClickListener(mOnClickListener);
		mConfirmNOClearIV.setOnClickListener(mOnClickListener);
		mGuestNameClearIV.setOnClickListener(mOnClickListener);
		mSearchBTN.setOnClickListener(mOnClickListener);
		mAllREsetBTN.setOnClickListener(mOnClickListener);
		mArriveDateET.setOnClickListener(mOnClickListener);
		mArriveDateET.setOnFocusChangeListener(mOnFocusChangeListener);
	}

	private void setRightButtonBg() {
		showRightButton = false;
	}

	private void initContent() {
		mArriveDateET.setText(mOrderCondition.getArriveDate());
		mGuestNameET.setText(mOrderCondition.getGuestName());
		mOrderNOET.setText(mOrderCondition.getReserveNum());
		mConfirmNOET.setText(mOrderCondition.getConfirmNum());
		// equals is called on each getter, so all five values must be non-null strings; Search
		// starts disabled only when all five, leave date included, are empty.
		if (mOrderCondition.getArriveDate().equals("")
				&& mOrderCondition.getLeaveDate().equals("")
				&& mOrderCondition.getGuestName().equals("")
				&& mOrderCondition.getConfirmNum().equals("")
				&& mOrderCondition.getReserveNum().equals("")) {
			mSearchBTN.setEnabled(false);
		}
		if (!mOrderCondition.getArriveDate().equals("")) {
			mArriveDateClearIV.setVisibility(View.VISIBLE);
		}
		if (!mOrderCondition.getGuestName().equals("")) {
			mGuestNameClearIV.setVisibility(View.VISIBLE);
		}
		if (!mOrderCondition.getReserveNum().equals("")) {
			mOrderNOClearIV.setVisibility(View.VISIBLE);
		}
		if (!mOrderCondition.getConfirmNum().equals("")) {
			mConfirmNOClearIV.setVisibility(View.VISIBLE);
		}
		if (mOrderCondition.getHotelIDList() == null
				|| mOrderCondition.getHotelIDList().length == 0) {
			isGroupSelected = false;
		} else {
			isGroupSelected = true;
		}

	}

	/** 隐藏键盘 */
	private void hideIM(View edt) {
		// Any exception from the input method service is ignored so the calendar still opens; with
		// no window token there is nothing to hide.
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {

		}
	}

	public static final int REQCODE_DATEPICK = 1003;

	/**
	 * The chosen date comes back in onActivityResult as the "date" extra; the slide-in animation
	 * is set right after the start call so it applies to this transition.
	 */
	private void showDatePickerDialog(final int id) {
		this.baseStartActivityForResult(BMSCalendarActivity.class, null,
				REQCODE_DATEPICK);
		this.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}

	@Override
	public boolean buttonRightOnClick() {
		// Hotel selection opens, tagged with this class's simple name under "from", only when
		// showRightButton is true; super runs either way.
		if (showRightButton) {
			Intent intent = new Intent(context, BMSHotelSearchActivity.class);
			intent.putExtra("from", BMSOrderSearchActivity.class.getSimpleName());
			this.startActivityForResult(intent,
					BMSOrderSearchActivity.REQUEST_CODE_HOTEL_SELECTION);
		}
		return super.buttonRightOnClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_HOTEL_SELECTION) {
			// The list comes from BMSUtils, not from data, and is read whatever resultCode is, so
			// a cancelled selection still reloads what BMSUtils holds.
			mOrderCondition.setHotelIDList(BMSUtils.getSearchHotelIdList());
			if (mOrderCondition.getHotelIDList() == null
					|| mOrderCondition.getHotelIDList().length == 0) {
				isGroupSelected = false;
			} else {
				isGroupSelected = true;
			}
			setRightButtonBg();
		}
		// Only an OK result with data sets the date; the text change fires the watcher, which
		// shows the clear icon and enables Search.
		if (requestCode == REQCODE_DATEPICK && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String date = data.getStringExtra("date");
				mArriveDateET.setText(date);
			}
		}
	}

	@Override
	public boolean buttonLeftOnClick() {
		backToLast();
		return super.buttonLeftOnClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the cancelled result first; super.onKeyDown still runs, so the key's default
		// handling goes on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToLast();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConnectFinish(UIData uiData) {

	}

	@Override
	public void onConnectError(UIData uiData) {

	}

	private void backToSearch() {

		// Field values are copied as typed, untrimmed; leave date and hotel IDs keep what they
		// held. BMSOrderSearchResultActivity reads this JSON under the same "result" key.
		mOrderCondition.setArriveDate(mArriveDateET.getText().toString());
		mOrderCondition.setGuestName(mGuestNameET.getText().toString());
		mOrderCondition.setReserveNum(mOrderNOET.getText().toString());
		mOrderCondition.setConfirmNum(mConfirmNOET.getText().toString());
		Bundle intent = new Bundle();
		intent.putString("result", JSONObject.toJSONString(mOrderCondition));

		this.baseStartActivity(BMSOrderSearchResultActivity.class, intent);

	}

	private void backToLast() {

		// Text criteria are cleared but the hotel ID list is kept, then the condition is returned
		// under "result" with RESULT_CANCELED; the activity is not finished here.
		mOrderCondition.setArriveDate("");
		mOrderCondition.setLeaveDate("");
		mOrderCondition.setGuestName("");
		mOrderCondition.setConfirmNum("");
		mOrderCondition.setReserveNum("");
		Intent intent = new Intent();
		intent.putExtra("result", JSONObject.toJSONString(mOrderCondition));
		setResult(Activity.RESULT_CANCELED, intent);

	}

}
