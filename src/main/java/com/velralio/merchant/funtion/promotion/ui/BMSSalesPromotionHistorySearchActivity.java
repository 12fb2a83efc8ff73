/*
 * Filter screen for the promotion submission history, returning the user's choices to the calling
 * screen as Intent extras. Four date fields open a DatePicker dialog, and the promotion-type field
 * opens an in-layout wheel with three entries. All six fields share one TextWatcher that shows or
 * hides each group's clear icon. Search checks both date ranges, copies the fields into six String
 * members and calls backToLast, which puts them in the result and finishes. The back key and the
 * title back button also call backToLast, so they return whatever the last search or reset stored,
 * or null if neither ran.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.adapter.BMSTimeWheelPickerAdapter;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.view.DatePicker;
import com.velralio.merchant.view.wheel.OnWheelChangedListener;
import com.velralio.merchant.view.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * Nothing in this screen starts a network call, so the BaseVolleyActivity connection callbacks
 * further down are left empty.
 */
public class BMSSalesPromotionHistorySearchActivity extends BaseVolleyActivity {

    /**
     * 创建时间起
     */
    @BindView(R.id.et_history_search_create_time_begin)
    EditText etHistorySearchCreateTimeBegin;
    /**
     * 创建时间止
     */
    @BindView(R.id.et_history_search_create_time_end)
    EditText etHistorySearchCreateTimeEnd;
    /**
     * 活动时间起
     */
    @BindView(R.id.et_history_search_sale_time_begin)
    EditText etHistorySearchSaleTimeBegin;
    /**
     * 活动时间止
     */
    @BindView(R.id.et_history_search_sale_time_end)
    EditText etHistorySearchSaleTimeEnd;
    /**
     * 设置促销类型
     */
    @BindView(R.id.et_history_search_promotion_type)
    EditText etHistorySearchPromotionType;
    /**
     * 设置产品名称
     */
    @BindView(R.id.et_history_search_product_name)
    EditText etHistorySearchProductName;
    /**
     * 创建时间清除按钮
     */
    @BindView(R.id.iv_history_search_create_time_clear)
    ImageView ivHistorySearchCreateTimeClear;
    /**
     * 活动时间清除按钮
     */
    @BindView(R.id.iv_history_search_sale_time_clear)
    ImageView ivHistorySearchSaleTimeClear;
    /**
     * 促销类型清除按钮
     */
    @BindView(R.id.iv_history_search_promotion_type_clear)
    ImageView ivHistorySearchPromotionTypeClear;
    /**
     * 产品名称清除按钮
     */
    @BindView(R.id.iv_history_search_product_name_clear)
    ImageView ivHistorySearchProductNameClear;
    /**
     * 搜索按钮
     */
    @BindView(R.id.search)
    Button search;
    /**
     * 清空所有条件
     */
    @BindView(R.id.reset_all_field)
    Button resetAllField;


    /**
     * 提交起始日期
     */
    private String submitBeginTime;
    /**
     * 提交截至日期
     */
    private String submitEndTime;
    /**
     * 活动开始日期
     */
    private String beginDate;
    /**
     * 活动截至日期
     */
    private String endDate;
    /**
     * 促销类型
     */
    private String promotionType;
    /**
     * 搜索条件
     */
    private String searchCond;


    /**
     * Container of the promotion-type wheel and its two buttons, toggled between VISIBLE and GONE
     * by showTimePicker and closeTimePicker.
     */
    @BindView(R.id.time_picker)
    View mTimePickerView;
    /**
     * Despite its id, this wheel lists promotion types, not times.
     */
    @BindView(R.id.begin_time)
    WheelView mTimePicker;
    @BindView(R.id.timepicker_cancelop)
    Button timepickerCancelop;
    @BindView(R.id.timepicker_confirmop)
    Button timepickerConfirmop;


    private BMSTimeWheelPickerAdapter mTimePickerAdapter;
    private OnWheelChangedListener mOnWheelChangedListener;
    /**
     * Label pairs behind the wheel; getCurrentTimePosition returns a pair's first value as the
     * wheel position, and every pair here carries 0.
     */
    private ArrayList<Pair<Integer, String>> timeList = new ArrayList<Pair<Integer, String>>();
    /**
     * Set to STARTTIME in initTimePicker and only read by showTimePicker.
     */
    private String mBeginTime = "";
    /**
     * Label shown in the type field when no type filter is chosen; search turns it into an empty
     * promotionType.
     */
    private static final String STARTTIME = "全部";
    /**
     * Written by showTimePicker and closeTimePicker to follow the wheel's visibility.
     */
    private boolean isPickerShown = false;
    /**
     * Id of the EditText that the wheel's confirm button writes into. It is set when the wheel
     * opens and reset to 0 on cancel.
     */
    private int currentEditTestId = 0;
    private TextWatcher mTextWatcher;

    @Override
    protected void initContentView() {
        baseSetTitleText("筛选提交历史");
        setContentView(R.layout.bms_activity_promotion_history_search);
        // Binding has to follow setContentView, because the views exist only after inflation. The
        // two init calls then use the bound fields, and initListners must run first because
        // initTimePicker registers the wheel listener it creates.
        ButterKnife.bind(this);

        initListners();
        initTimePicker();
    }

    private void initListners() {
        // On each wheel move, this passes the current item to the adapter and asks it to redraw,
        // so the highlighted label follows the wheel.
        mOnWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                ((BMSTimeWheelPickerAdapter) wheel.getViewAdapter()).setCurrItem(wheel.getCurrentItem());
                ((BMSTimeWheelPickerAdapter) wheel.getViewAdapter()).notifyDataChangedEvent();
            }
        };

        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // One watcher serves all six fields, so every change re-evaluates all four clear
            // icons, not just the edited field's.
            @Override
            public void afterTextChanged(Editable s) {
                // For a date pair, the clear icon stays visible while either end holds text, and
                // hides only when both are blank.
                if (TextUtils.isEmpty(etHistorySearchCreateTimeBegin.getText().toString().trim()) && TextUtils.isEmpty(etHistorySearchCreateTimeEnd.getText().toString().trim())) {
                    ivHistorySearchCreateTimeClear.setVisibility(View.INVISIBLE);
                } else {
                    ivHistorySearchCreateTimeClear.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(etHistorySearchSaleTimeBegin.getText().toString().trim()) && TextUtils.isEmpty(etHistorySearchSaleTimeEnd.getText().toString().trim())) {
                    ivHistorySearchSaleTimeClear.setVisibility(View.INVISIBLE);
                } else {
                    ivHistorySearchSaleTimeClear.setVisibility(View.VISIBLE);
                }

                // Clearing the type field writes STARTTIME instead of an empty string, so this
                // icon stays visible after it is pressed.
                if (!TextUtils.isEmpty(etHistorySearchPromotionType.getText().toString().trim())) {
                    ivHistorySearchPromotionTypeClear.setVisibility(View.VISIBLE);
                } else {
                    ivHistorySearchPromotionTypeClear.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(etHistorySearchProductName.getText().toString().trim())) {
                    ivHistorySearchProductNameClear.setVisibility(View.VISIBLE);
                } else {
                    ivHistorySearchProductNameClear.setVisibility(View.INVISIBLE);
                }
            }

        };

        etHistorySearchCreateTimeBegin.addTextChangedListener(mTextWatcher);
        etHistorySearchCreateTimeEnd.addTextChangedListener(mTextWatcher);
        etHistorySearchSaleTimeBegin.addTextChangedListener(mTextWatcher);
        etHistorySearchSaleTimeEnd.addTextChangedListener(mTextWatcher);
        etHistorySearchPromotionType.addTextChangedListener(mTextWatcher);
        etHistorySearchProductName.addTextChangedListener(mTextWatcher);

    }


    /**
     * Returns the stored filters as RESULT_OK before the base class handles the button.
     */
    @Override
    public boolean buttonLeftOnClick() {
        backToLast();
        return super.buttonLeftOnClick();
    }

    @Override
    @OnClick({R.id.et_history_search_create_time_begin, R.id.et_history_search_create_time_end, R.id.et_history_search_promotion_type, R.id.et_history_search_sale_time_begin, R.id.et_history_search_sale_time_end, R.id.et_history_search_product_name, R.id.iv_history_search_create_time_clear, R.id.iv_history_search_promotion_type_clear, R.id.iv_history_search_sale_time_clear, R.id.iv_history_search_product_name_clear, R.id.reset_all_field,
            R.id.search, R.id.timepicker_cancelop, R.id.timepicker_confirmop})
    public void onClick(View view) {
        // The instrumentation enter call is paired with the exit call after the switch, so every
        // branch, including the early breaks, passes through both.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_history_search_create_time_clear:
                etHistorySearchCreateTimeBegin.setText("");
                etHistorySearchCreateTimeEnd.setText("");
                break;
            case R.id.iv_history_search_sale_time_clear:
                etHistorySearchSaleTimeBegin.setText("");
                etHistorySearchSaleTimeEnd.setText("");
                break;
            case R.id.iv_history_search_promotion_type_clear:
                // The type field is reset to the "all" label rather than emptied, which search
                // maps to an empty promotionType.
                etHistorySearchPromotionType.setText(STARTTIME);

                break;
            case R.id.iv_history_search_product_name_clear:
                etHistorySearchProductName.setText("");
                break;
            // The type field takes no typing; it hides the keyboard and opens the wheel,
            // remembering this field's id.
            case R.id.et_history_search_promotion_type:
                hideIM(view);
                showTimePicker(view);
                break;
            // Each date field passes its own id to the dialog, so the picked date is written back
            // into the field that was tapped.
            case R.id.et_history_search_create_time_begin:
                hideIM(view);
                showDatePickerDialog(view.getId(), "提交起始日期");
                break;
            case R.id.et_history_search_create_time_end:
                hideIM(view);
                showDatePickerDialog(view.getId(), "提交截至日期");
                break;
            case R.id.et_history_search_sale_time_begin:
                hideIM(view);
                showDatePickerDialog(view.getId(), "活动起始日期");
                break;
            case R.id.et_history_search_sale_time_end:
                hideIM(view);
                showDatePickerDialog(view.getId(), "活动截至日期");
                break;
            // Reset clears the fields and the stored values but does not finish. A later back
            // press therefore returns all-empty filters.
            case R.id.reset_all_field:
                etHistorySearchCreateTimeBegin.setText("");
                etHistorySearchCreateTimeEnd.setText("");
                etHistorySearchSaleTimeBegin.setText("");
                etHistorySearchSaleTimeEnd.setText("");
                etHistorySearchPromotionType.setText(STARTTIME);
                etHistorySearchProductName.setText("");
                searchCond = "";
                promotionType = "";
                endDate = "";
                beginDate = "";
                submitEndTime = "";
                submitBeginTime = "";
                break;
            case R.id.search:
                // The range check runs only when both ends are filled, so a single bound always
                // passes. Hyphens are stripped and the rest parsed as an int. For example, begin
                // "5-20" gives 520 and end "5-10" gives 510; 520 > 510 shows the toast. parseInt
                // throws on any other character.
                if (!TextUtils.isEmpty(etHistorySearchCreateTimeBegin.getText().toString().trim()) && !TextUtils.isEmpty(etHistorySearchCreateTimeEnd.getText().toString().trim())) {
                    if (Integer.parseInt(etHistorySearchCreateTimeBegin.getText().toString().trim().replace("-", "")) > Integer.parseInt(etHistorySearchCreateTimeEnd.getText().toString().trim().replace("-", ""))) {
                        baseShowToast("结束日期不能早于开始日期");
                        // The break leaves the switch without calling backToLast, so the screen
                        // stays open and the saved filters keep the last accepted search.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(etHistorySearchSaleTimeBegin.getText().toString().trim()) && !TextUtils.isEmpty(etHistorySearchSaleTimeEnd.getText().toString().trim())) {
                    if (Integer.parseInt(etHistorySearchSaleTimeBegin.getText().toString().trim().replace("-", "")) > Integer.parseInt(etHistorySearchSaleTimeEnd.getText().toString().trim().replace("-", ""))) {
                        baseShowToast("结束日期不能早于开始日期");
                        break;
                    }
                }
                // Values are copied only after both range checks pass, so a rejected search leaves
                // the stored filters unchanged.
                submitBeginTime = etHistorySearchCreateTimeBegin.getText().toString().trim();
                submitEndTime = etHistorySearchCreateTimeEnd.getText().toString().trim();
                beginDate = etHistorySearchSaleTimeBegin.getText().toString().trim();
                endDate = etHistorySearchSaleTimeEnd.getText().toString().trim();
                promotionType = etHistorySearchPromotionType.getText().toString().trim();
                // The type label is mapped to a code: the "all" label gives "", the first named
                // type gives "0", and any other text, including the third wheel entry, gives "1".
                if (STARTTIME.equalsIgnoreCase(promotionType)) {
                    promotionType = "";
                } else if ("钟点房".equalsIgnoreCase(promotionType)) {
                    promotionType = "0";
                } else {
                    promotionType = "1";
                }
                searchCond = etHistorySearchProductName.getText().toString().trim();
                backToLast();
                break;
            case R.id.timepicker_cancelop:
                closeTimePicker();
                currentEditTestId = 0;
                break;
            case R.id.timepicker_confirmop:
                EditText mEditText;
                // The wheel index is reduced modulo the list size of 3 to pick the label. Because
                // the wheel is not cyclic, the index already lies in 0 to 2.
                int timeBegin = mTimePicker.getCurrentItem();
                int mIndexBegin = timeBegin % timeList.size();
                String beginTime = timeList.get(mIndexBegin).second;
                // Only the type field opens the wheel, so this lookup finds that field while the
                // wheel is open. After a cancel the id is 0.
                mEditText = (EditText) findViewById(currentEditTestId);
                mEditText.setText(beginTime);
                closeTimePicker();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Always reports RESULT_OK, whichever path calls it. The six extra keys are what the caller
     * must read.
     */
    private void backToLast() {
        Intent intent = new Intent();
        intent.putExtra("submitBeginTime", submitBeginTime);
        intent.putExtra("submitEndTime", submitEndTime);
        intent.putExtra("beginDate", beginDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("promotionType", promotionType);
        intent.putExtra("searchCond", searchCond);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backToLast finishes the activity before the base class sees the key, so going back also
        // delivers the stored filters.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToLast();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnectFinish(UIData caller) {
    }

    @Override
    public void onConnectError(UIData caller) {
    }

    /**
     * Skips the call when the view has no window token yet, and swallows any exception, so a
     * failure here never blocks opening a picker.
     */
    private void hideIM(View edt) {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = edt.getWindowToken();
            if (windowToken != null) {
                im.hideSoftInputFromWindow(windowToken, 0);
            }

        } catch (Exception e) {

        }
    }

    private void showTimePicker(View et) {
        mTimePickerView.setVisibility(View.VISIBLE);
        isPickerShown = true;
        // getCurrentTimePosition yields 0 for every label here, so the wheel reopens on its first
        // entry. The adapter highlight is then set to the same index.
        mTimePicker.setCurrentItem(getCurrentTimePosition(timeList, mBeginTime));
        mTimePickerAdapter.setCurrItem(mTimePicker.getCurrentItem() % timeList.size());
        currentEditTestId = et.getId();
    }

    private void closeTimePicker() {
        mTimePickerView.setVisibility(View.GONE);
        isPickerShown = false;
    }

    /**
     * 初始化促销类型选择项（全部、钟点房、尾房）
     */
    private void initTimePicker() {
        mBeginTime = STARTTIME;
        Pair<Integer, String> time1 = new Pair<Integer, String>(0, "全部");
        Pair<Integer, String> time2 = new Pair<Integer, String>(0, "钟点房");
        Pair<Integer, String> time3 = new Pair<Integer, String>(0, "尾房");
        timeList.add(time1);
        timeList.add(time2);
        timeList.add(time3);
        // The three promotion types fill the three visible rows, so the whole list shows at once.
        mTimePicker.setVisibleItems(3); // Number of visible items
        mTimePicker.setWheelBackground(R.drawable.bms_time_wheel_picker_item_back);
        mTimePicker.setWheelForeground(R.color.transparent);
        mTimePicker.setShadowColor(0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF);
        // The adapter receives only the label strings, in timeList order, so wheel index i matches
        // timeList entry i.
        mTimePickerAdapter = new BMSTimeWheelPickerAdapter(BMSSalesPromotionHistorySearchActivity.this, getFormatTimeList(timeList), true);
        mTimePicker.setViewAdapter(mTimePickerAdapter);
        // Non-cyclic, so the wheel stops at the first and last entries instead of wrapping around.
        mTimePicker.setCyclic(false);
        mTimePicker.addChangingListener(mOnWheelChangedListener);
        mTimePicker.setInterpolator(new LinearInterpolator());


    }

    /**
     * Copies each pair's label in order, leaving out the integer part.
     */
    private ArrayList<String> getFormatTimeList(ArrayList<Pair<Integer, String>> list) {
        ArrayList<String> formatList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            formatList.add(list.get(i).second);
        }
        return formatList;
    }

    /**
     * Returns the first value of the first pair whose label contains timeString, or 0 if none
     * does. Because it uses contains, an empty timeString matches the first pair.
     */
    private int getCurrentTimePosition(ArrayList<Pair<Integer, String>> list, String timeString) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).second.contains(timeString)) {
                position = list.get(i).first;
                break;
            }
        }
        return position;
    }

    /**
     * 出现日期选择器的弹窗
     *
     * @param id    接收所选日期的输入框
     * @param title 弹窗标题
     */
    private void showDatePickerDialog(final int id, String title) {
        // The anonymous subclass receives the picked date through getDate and writes the date
        // string into the view with the given id, checking first that it is an EditText. Setting
        // the text also fires the shared watcher, which shows that pair's clear icon.
        DatePicker picker = new DatePicker(this) {
            @Override
            public void getDate(View view, int mYear, int mMonth,
                                int mDay, String date) {
                if (BMSSalesPromotionHistorySearchActivity.this.findViewById(id) instanceof EditText) {
                    ((EditText) BMSSalesPromotionHistorySearchActivity.this.findViewById(id)).setText(date);
                }
            }
        };
        // The title tells the user which of the four date fields is being set.
        picker.setTitle(title);
        picker.showDialog(null);
    }
}
