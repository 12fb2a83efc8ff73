/*
 * Search form for orders, with four criteria: arrival date, order number, confirmation number and
 * guest name. onCreate builds the listener objects first, then reads the incoming condition, then
 * finds and fills the views, because initViews attaches listeners that must already exist. One
 * text watcher shows each field's clear icon and enables Search only while some field has
 * non-blank text. Search copies the fields into the OrderCondition and opens the result screen
 * with it as JSON; the back button or back key blanks the text criteria and sets a canceled result
 * that carries it. For group accounts the right button opens hotel selection, and the returned
 * hotel id list sets the static isGroupSelected flag, which picks the right button's image.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.model.OrderCondition;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.widget.DatePicker;

public class BMSOrderSearchActivity extends BMSActivity {

    /**
     * Held so the anonymous DatePicker subclass in showDatePickerDialog can be built with the
     * activity as its context.
     */
    private Context context = this;

    /**
     * Default condition, kept only when the launching intent has no extras; otherwise initData
     * replaces it.
     */
    private OrderCondition mOrderCondition = new OrderCondition();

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

    private TextWatcher mTextWatcher;

    private View.OnClickListener mOnClickListener;

    private View.OnFocusChangeListener mOnFocusChangeListener;
    
    /**
     * Set by setRightButtonBg; decides whether buttonRightOnClick opens hotel selection or only
     * calls super.
     */
    private boolean showRightButton = false;
    
    /**
     * Static, so it is shared by every instance of this activity; initContent and onActivityResult
     * recompute it from the condition's hotel id list.
     */
    private static boolean isGroupSelected = false;

    /**
     * Matched in onActivityResult to recognise the return from hotel selection.
     */
    public static final int REQUEST_CODE_HOTEL_SELECTION=1001;

    @Override
    public void initConnect() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetTitleText(R.string.bms_order_search_title);
        baseSetButtonLeftText(R.string.bms_back);
        setContentView(R.layout.bms_order_search_layout);
        initListners();
        initData();
        initViews();
    }

    private void initListners() {

        // Shared by all four text fields; it ignores which field changed and re-checks all four,
        // so one handler keeps every icon and the Search button consistent.
        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
            		int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
            		int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed, so a field holding only spaces counts as empty: "  " hides its
                // clear icon.
                if (mArriveDateET.getText().toString().trim().equals(""))
                    mArriveDateClearIV.setVisibility(View.INVISIBLE);
                else
                    mArriveDateClearIV.setVisibility(View.VISIBLE);
                if (mOrderNOET.getText().toString().trim().equals(""))
                    mOrderNOClearIV.setVisibility(View.INVISIBLE);
                else
                    mOrderNOClearIV.setVisibility(View.VISIBLE);
                if (mConfirmNOET.getText().toString().trim().equals(""))
                    mConfirmNOClearIV.setVisibility(View.INVISIBLE);
                else
                    mConfirmNOClearIV.setVisibility(View.VISIBLE);
                if (mGuestNameET.getText().toString().trim().equals(""))
                    mGuestNameClearIV.setVisibility(View.INVISIBLE);
                else
                    mGuestNameClearIV.setVisibility(View.VISIBLE);

                // Leave date is not part of this check, so Search is enabled only if one of the
                // four visible fields has non-blank text.
                if (mArriveDateET.getText().toString().trim().equals("")
                        && mOrderNOET.getText().toString().trim().equals("")
                        && mConfirmNOET.getText().toString().trim().equals("")
                        && mGuestNameET.getText().toString().trim().equals(""))
                    mSearchBTN.setEnabled(false);
                else
                    mSearchBTN.setEnabled(true);
            }
        };

        // One listener for every clickable view, dispatched on view id.
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.search:
                        backToSearch();
                        break;
                    case R.id.order_search_arrive_date:
                        hideIM(v);
                        showDatePickerDialog(v.getId());
                        break;
                    case R.id.order_search_arrive_date_clear:
                        mArriveDateET.setText("");
                        break;
                    case R.id.order_search_leave_date:
                        hideIM(v);
                        showDatePickerDialog(v.getId());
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
                    // Each setText fires the text watcher, so after the last one all clear icons
                    // are hidden and Search is disabled; the hotel id list and leave date are left
                    // as they were.
                    case R.id.reset_all_field:
                        mArriveDateET.setText("");
                        mOrderNOET.setText("");
                        mGuestNameET.setText("");
                        mConfirmNOET.setText("");
                        break;
                    default:
                        break;
                }
            }

        };

        // Attached only to the arrival date field; it opens the picker when the field gains focus,
        // so the picker appears even when focus arrives without a click.
        mOnFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideIM(v);
                    showDatePickerDialog(v.getId());
                }
            }

        };
    }

    private void initData() {
        // Extras are null when the activity is started without any, and in that case the default
        // condition is kept.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            String mTempDataString = mBundle.getString("order_condition");
            // fastjson maps the "order_condition" JSON string onto OrderCondition's properties.
            mOrderCondition = JSONObject.parseObject(mTempDataString,
                    OrderCondition.class);
        }
    }

    private void initViews() {
        // Views can only be found after setContentView in onCreate has inflated the layout.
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

        // the arrive date is picked from a dialog, not typed
        mArriveDateET.setInputType(InputType.TYPE_NULL);
        // Runs before the watchers are attached, so its setText calls do not trigger the watcher;
        // initContent sets the starting icon and button state itself.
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
    
    private void setRightButtonBg(){
        // Group account with no hotels selected shows the off image, with hotels selected the on
        // image; a non-group account keeps the background and only clears the flag.
        if(BMSUtils.IsGroupAccount() && !isGroupSelected){
            baseSetButtonRightBG(R.drawable.bms_order_hotel_search_off);
            showRightButton=true;
        }else if(BMSUtils.IsGroupAccount() && isGroupSelected){
            baseSetButtonRightBG(R.drawable.bms_order_hotel_search_on);
            showRightButton=true;
        }else if(!BMSUtils.IsGroupAccount()){
            showRightButton=false;
        }
    }
    
    

    private void initContent() {
        mArriveDateET.setText(mOrderCondition.getArriveDate());
        mGuestNameET.setText(mOrderCondition.getGuestName());
        mOrderNOET.setText(mOrderCondition.getReserveNum());
        mConfirmNOET.setText(mOrderCondition.getConfirmNum());

        // Search is disabled only when all five criteria, leave date included, are empty;
        // otherwise the button keeps the state it has from the layout.
        if (mOrderCondition.getArriveDate().equals("")
                && mOrderCondition.getLeaveDate().equals("")
                && mOrderCondition.getGuestName().equals("")
                && mOrderCondition.getConfirmNum().equals("")
                && mOrderCondition.getReserveNum().equals(""))
            mSearchBTN.setEnabled(false);
        // Only turns icons visible; icons for empty fields keep whatever visibility the layout
        // gives them.
        if (!mOrderCondition.getArriveDate().equals(""))
            mArriveDateClearIV.setVisibility(View.VISIBLE);
        if (!mOrderCondition.getGuestName().equals(""))
            mGuestNameClearIV.setVisibility(View.VISIBLE);
        if (!mOrderCondition.getReserveNum().equals(""))
            mOrderNOClearIV.setVisibility(View.VISIBLE);
        if (!mOrderCondition.getConfirmNum().equals(""))
            mConfirmNOClearIV.setVisibility(View.VISIBLE);
        
        
        // For example, a null or zero-length hotel id array gives false, and an array with one id
        // gives true.
        if (mOrderCondition.getHotelIDList() == null || mOrderCondition.getHotelIDList().length == 0)
            isGroupSelected=false;
        else isGroupSelected=true;
    }

    private void hideIM(View edt) {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder windowToken = edt.getWindowToken();
            // A view not attached to a window has no token, and then there is nothing to hide.
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {

        }
    }

    private void showDatePickerDialog(int id) {
        // The callback looks the target view up by the captured id and writes dateString into it
        // only if it is a TextView, so the same picker serves any date field.
        DatePicker mDatePicker = new DatePicker(context) {

            @Override
            public void getDate(View anchor, int mYear, int mMonth,
                                int mDay, String dateString) {
               if (findViewById(id) instanceof TextView)
                    ((TextView) findViewById(id)).setText(dateString);
            }
        };
        // The title depends on the field; other ids get a picker with no title set here.
        switch (id) {
            case R.id.order_search_arrive_date:
                mDatePicker
                        .setTitle(getResources()
                                .getString(
                                        R.string.bms_order_search_arrive_date_label));
                break;
            case R.id.order_search_leave_date:
                mDatePicker
                        .setTitle(getResources()
                                .getString(
                                        R.string.bms_order_search_leave_date_label));
                break;

            default:
                break;
        }
        mDatePicker.showDialog(null);
    }
    @Override
    public boolean buttonRightOnClick() {
     
        if (showRightButton){
           Intent intent=new Intent(this,BMSHotelSearchActivity.class);
           // The "from" extra carries the simple class name "BMSOrderSearchActivity" so the hotel
           // screen can tell who opened it.
           intent.putExtra("from",BMSOrderSearchActivity.class.getSimpleName());
           startActivityForResult(intent, REQUEST_CODE_HOTEL_SELECTION);
           return super.buttonRightOnClick();
        }else
        return super.buttonRightOnClick();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if(requestCode==REQUEST_CODE_HOTEL_SELECTION){
                // The hotel ids come from BMSUtils, not from the returned intent, and are taken
                // whatever the result code is.
                mOrderCondition.setHotelIDList(BMSUtils.getSearchHotelIdList());
               if (mOrderCondition.getHotelIDList() == null
                          || mOrderCondition.getHotelIDList().length == 0) {
                      isGroupSelected = false;
                  }
                  else
                      isGroupSelected = true;
            }
            // Runs for every request code, so the right button image is refreshed after any
            // returning activity.
            setRightButtonBg();
    }

    public boolean buttonLeftOnClick() {
        // The canceled result is set before super handles the button.
        backToLast();
        return super.buttonLeftOnClick();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before super handles the key, so it is already in place if super
            // closes the activity.
            backToLast();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToSearch() {
        // Only the four visible fields are copied; leave date and the hotel id list keep their
        // current values in the condition.
        mOrderCondition.setArriveDate(mArriveDateET.getText().toString());
        mOrderCondition.setGuestName(mGuestNameET.getText().toString());
        mOrderCondition.setReserveNum(mOrderNOET.getText().toString());
        mOrderCondition.setConfirmNum(mConfirmNOET.getText().toString());
        Bundle mBundle = new Bundle();
        // The condition travels under "result" as a fastjson string, the same format initData
        // parses.
        mBundle.putString("result",
                JSONObject.toJSONString(mOrderCondition));
        baseStartActivity(BMSOrderSearchResultActivity.class, mBundle);
    }

    private void backToLast() {
        // All five text criteria are blanked, but the hotel id list stays in the condition that is
        // returned.
        mOrderCondition.setArriveDate("");
        mOrderCondition.setLeaveDate("");
        mOrderCondition.setGuestName("");
        mOrderCondition.setConfirmNum("");
        mOrderCondition.setReserveNum("");
        Intent intent = new Intent();
        intent.putExtra("result",
                JSONObject.toJSONString(mOrderCondition));
        // Reported as RESULT_CANCELED, but the intent still carries the condition under "result".
        setResult(RESULT_CANCELED, intent);

    }
}
