/*
 * Collects optional search conditions for payment orders: an order id, a guest name and an arrival
 * date chosen from a date dialog. It passes them to BMSWeixinPayFilterResultActivity and then
 * closes. The type value comes from the launching intent and is forwarded unchanged. One click
 * listener, one focus listener and one text watcher are built first and then attached to the
 * views; the watcher keeps the clear icons and the filter button in step with the fields. Empty
 * conditions go out as -1 for the times and the order id, and as an empty string for the name.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.weixin_pay.widget.DatePicker;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BMSWeixinPayFilterActivity extends BaseVolleyActivity {
    private static final String TAG = "BMSWeixinPayFilterActivity";

    @BindView(R.id.order_id_filter)
    EditText mOrderIdET;
    @BindView(R.id.order_id_delete)
    ImageView mOrderIdDeleteIV;
    @BindView(R.id.guest_name_filter)
    EditText mGuestNameET;
    @BindView(R.id.guest_name_delete)
    ImageView mGuestNameDeleteIV;
    @BindView(R.id.arrive_date_filter)
    EditText mArriveDateET;
    @BindView(R.id.arrive_date_delete)
    ImageView mArriceDateDeleteIV;
    @BindView(R.id.filter_button)
    Button mFilterBT;
    @BindView(R.id.reset_condition)
    TextView mResetConditionTV;

    private Context context = this;
    private View.OnClickListener mOnClickListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private TextWatcher mTextWatcher;

    /**
     * Screen type read from the launching intent and forwarded as "type"; -1 means unset and
     * blocks filtering.
     */
    private int curType = -1;

    @Override
    protected void initContentView() {
        baseSetTitleText(R.string.bms_weixinpay_filter_title);
        setContentView(R.layout.bms_weixinpay_search_layout);
        ButterKnife.bind(this);
        // initData reads the type first; initListners must run before initViews, which attaches
        // the listener fields.
        initData();
        initListners();
        initViews();
    }

    private void initData() {
        Bundle mBundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when the key is absent, so curType stays -1 only if the caller
        // passed -1.
        curType = mBundle.getInt("type");
    }

    private void initViews() {
        mFilterBT.setEnabled(false);

        mArriceDateDeleteIV.setVisibility(View.GONE);
        mOrderIdDeleteIV.setVisibility(View.GONE);
        mGuestNameDeleteIV.setVisibility(View.GONE);

        mFilterBT.setOnClickListener(mOnClickListener);
        mResetConditionTV.setOnClickListener(mOnClickListener);

        mArriceDateDeleteIV.setOnClickListener(mOnClickListener);
        mOrderIdDeleteIV.setOnClickListener(mOnClickListener);
        mGuestNameDeleteIV.setOnClickListener(mOnClickListener);

        // TYPE_NULL keeps the soft keyboard from typing into the date field, so its text comes
        // only from the picker. The focus listener opens the picker on the tap that gives the
        // field focus, and the click listener handles later taps while it already has focus.
        mArriveDateET.setInputType(InputType.TYPE_NULL);
        mArriveDateET.setOnClickListener(mOnClickListener);
        mArriveDateET.setOnFocusChangeListener(mOnFocusChangeListener);

        mArriveDateET.addTextChangedListener(mTextWatcher);
        mOrderIdET.addTextChangedListener(mTextWatcher);
        mGuestNameET.addTextChangedListener(mTextWatcher);
    }

    private void initListners() {
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.arrive_date_delete:
                        mArriveDateET.setText("");
                        break;
                    case R.id.arrive_date_filter:
                        hideIM(v);
                        showDatePickerDialog(v.getId());
                        break;
                    case R.id.order_id_delete:
                        mOrderIdET.setText("");
                        break;
                    case R.id.guest_name_delete:
                        mGuestNameET.setText("");
                        break;
                    case R.id.reset_condition:
                        mArriveDateET.setText("");
                        mGuestNameET.setText("");
                        mOrderIdET.setText("");
                        break;
                    case R.id.filter_button:
                        // 筛选操作
                        String arriveDate = mArriveDateET.getText().toString().trim();
                        String orderId = mOrderIdET.getText().toString().trim();
                        String guestName = mGuestNameET.getText().toString().trim();

                        Bundle mBundle = new Bundle();
                        // The start time is the parsed day at midnight in the default time zone.
                        // That midnight is AM, so setting Calendar.HOUR to 23 resolves to 23:00,
                        // and the end time becomes 23:59:59.000 of the same day.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            if (!TextUtils.isEmpty(arriveDate)) {
                                Date date = sdf.parse(arriveDate);
                                Calendar mCalendar = Calendar.getInstance();
                                mCalendar.setTime(date);
                                mCalendar.set(Calendar.HOUR, 23);
                                mCalendar.set(Calendar.MINUTE, 59);
                                mCalendar.set(Calendar.SECOND, 59);
                                mBundle.putLong("checkInStartTime", date.getTime());
                                mBundle.putLong("checkInEndTime", mCalendar.getTimeInMillis());
                            } else {
                                mBundle.putLong("checkInStartTime", -1);
                                mBundle.putLong("checkInEndTime", -1);
                            }
                        } catch (ParseException e) {
                            mBundle.putLong("checkInStartTime", -1);
                            mBundle.putLong("checkInEndTime", -1);
                            LogUtils.e(TAG, e.getMessage());
                        }

                        if (!TextUtils.isEmpty(orderId)) {
                            // The order id is sent as a number, or -1 when the field is empty.
                            mBundle.putLong("orderId", Long.parseLong(orderId));
                        } else {
                            mBundle.putLong("orderId", -1);
                        }

                        mBundle.putString("guestName", guestName);

                        // This return skips the exit call at the end of onClick, so it is made
                        // here to keep enter and exit paired; the screen stays open.
                        if (curType == -1) {
                            baseShowToast(R.string.bms_weixinpay_filter_type_error);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        mBundle.putInt("type", curType);
                        // Finishing after starting the result screen keeps this form off the back
                        // stack, so pressing back from the results skips it.
                        baseStartActivity(BMSWeixinPayFilterResultActivity.class, mBundle);

                        // 关闭这个界面
                        finish();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        mOnFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the picker; losing focus does nothing.
                if (true == hasFocus) {
                    hideIM(v);
                    showDatePickerDialog(v.getId());
                }
            }
        };

        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the create form, any single non-blank condition enables the filter
                // button; it is disabled only when all three fields are blank.
                if (mArriveDateET.getText().toString().trim().equals("")) {
                    mArriceDateDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mArriceDateDeleteIV.setVisibility(View.VISIBLE);
                }

                if (mOrderIdET.getText().toString().trim().equals("")) {
                    mOrderIdDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mOrderIdDeleteIV.setVisibility(View.VISIBLE);
                }

                if (mGuestNameET.getText().toString().trim().equals("")) {
                    mGuestNameDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mGuestNameDeleteIV.setVisibility(View.VISIBLE);
                }

                if (mArriveDateET.getText().toString().trim().equals("")
                        && mOrderIdET.getText().toString().trim().equals("")
                        && mGuestNameET.getText().toString().trim().equals("")) {
                    mFilterBT.setEnabled(false);
                } else {
                    mFilterBT.setEnabled(true);
                }
            }
        };
    }

    private void hideIM(View edt) {
        try {
            // The window token is null when the view is not attached to a window, and then there
            // is nothing to hide; any exception is ignored so the picker still opens.
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder windowToken = edt.getWindowToken();
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }

        } catch (Exception e) {
        }
    }

    /**
     * The view id is kept so the picker callback can write the chosen date string into that same
     * field if it is a TextView; the filter step later expects that text in yyyy-MM-dd form.
     */
    private void showDatePickerDialog(final int id) {
        DatePicker mDatePicker = new DatePicker(context) {

            @Override
            public void getDate(View v, int mYear, int mMonth, int mDay, String date) {

                if (BMSWeixinPayFilterActivity.this.findViewById(id) instanceof TextView) {
                    ((TextView) BMSWeixinPayFilterActivity.this.findViewById(id)).setText(date);
                }

            }
        };
        mDatePicker.setTitle(getResources().getString(R.string.bms_weixinpay_arrive_date));
        mDatePicker.showDialog(null);
    }

    /**
     * This screen makes no requests, so initConnect and both connection callbacks are left empty.
     */
    public void initConnect() {
    }

    @Override
    public void onConnectFinish(UIData result) {
    }

    @Override
    public void onConnectError(UIData result) {
    }
}
