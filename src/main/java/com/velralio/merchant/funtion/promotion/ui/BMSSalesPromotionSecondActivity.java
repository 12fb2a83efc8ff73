/*
 * Second step of a promotion setup flow: it takes the products chosen earlier from the "ratePlan"
 * intent extra and lists them. The list footer collects a date range, a choice between a discount
 * style and a price-reduction style with a value field, a start time from a wheel, and a rules
 * checkbox. initContentView runs initData, initListeners, initAnimations and initViews in that
 * order, because the animations and the footer wiring attach listener objects that only exist once
 * initListeners has run. Text watchers and the checkbox update boolean flags that checkCanGoNext
 * reads to enable the next-step button. That button packs products, dates, start time, style and
 * value into a bundle for the third activity.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.adapter.BMSTimeWheelPickerAdapter;
import com.velralio.merchant.funtion.promotion.adapter.BMSSalesPromotionRuleProductListAdapter;
import com.velralio.merchant.funtion.promotion.model.ProductInfoModel;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.CalendarUtils;
import com.velralio.merchant.view.SoftKeyboardListenerRelativeLayout;
import com.velralio.merchant.view.wheel.OnWheelChangedListener;
import com.velralio.merchant.view.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The two network callbacks this base class requires are empty overrides at the end of the class.
 */
public class BMSSalesPromotionSecondActivity extends BaseVolleyActivity {


    @BindView(R.id.root)
    SoftKeyboardListenerRelativeLayout mRootView;
    @BindView(R.id.product_list)
    ListView mListView;
    @BindView(R.id.next_step)
    Button mNextstepBT;
    private BMSSalesPromotionRuleProductListAdapter listAdapter;
    private BMSTimeWheelPickerAdapter mTimePickerAdapter;
    /**
     * Holds 17 entries built in initData: positions 0 to 15 are 16:00 through 23:30 in half-hour
     * steps, and position 16 is "23:59". Each pair's first value equals its index, and
     * getCurrentTimePosition returns it as the wheel position.
     */
    private ArrayList<Pair<Integer, String>> timeList = new ArrayList<>();
    /**
     * The opening animation carries mOutListener and the closing one carries mInListener, so the
     * listener names run opposite to the slide direction.
     */
    private Animation mFromBottomAnimation, mToBottomAnimation;
    @BindView(R.id.begin_time)
    WheelView mTimePicker;
    @BindView(R.id.trans_bg)
    View mTransBg;
    @BindView(R.id.time_picker)
    View mTimePickerView;
    /**
     * Last chosen start time, seeded with STARTTIME; showTimePicker refreshes it from the
     * start-time text before positioning the wheel, and confirm writes it back.
     */
    private String mBeginTime = "";


    private ArrayList<ProductInfoModel.ProductInfoListBean> selectedRPs = new ArrayList<>();
    /**
     * Set to today and today plus six days by initDateZone and replaced by date-picker results.
     * Both are read, with no null check, by the date_select and next_step clicks.
     */
    private Date startDate, endDate;

    /**
     * Decides which input area is visible, which input flag checkCanGoNext reads, and which
     * EditText supplies "value" on next step.
     */
    private int mPromotionStyle = STYLE_DISCOUNT; // 促销的样式类型

    private static final int STYLE_DISCOUNT = 0; // 打折模式
    private static final int STYLE_DISPRECIATE = 1; //  降价模式
    /**
     * Default start time; it is the text of timeList position 0, so the wheel opens at the top of
     * the list.
     */
    private static final String STARTTIME = "16:00";
    /**
     * 日期选择的请求码
     */
    public static final int REQCODE_DATEPICK = 1001;

    /**
     * Kept so the keyboard listener can cast it to Activity and post work with runOnUiThread.
     */
    private Context mContext = this;

    /**
     * Set true when the picker opens and false on confirm, cancel or a tap on the dim background.
     */
    private boolean isPickerShown = false;
    /**
     * Set in the matching text watcher's afterTextChanged to whether the field holds non-blank
     * text.
     */
    private boolean isDiscountValueInput = false;
    private boolean isDispreciateValueInput = false;
    /**
     * Mirrors the rules checkbox; it starts true, matching the checkbox being checked in
     * initListFooterView.
     */
    private boolean isRuleAcccept = true;

    @Override
    protected void initContentView() {
        baseSetTitleText("尾房");
        setContentView(R.layout.bms_sales_promotion_rule_layout);
        ButterKnife.bind(this);
        // The order matters: initAnimations reads listener fields that initListeners creates, and
        // initViews hands those listeners to the footer views.
        initData();
        initListeners();
        initAnimations();
        initViews();
    }

    private void initAnimations() {
        mFromBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_from_bottom);
        mToBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_to_bottom);
        // Attaching these listeners here requires initListeners to have run first, or null
        // listeners would be set.
        mFromBottomAnimation.setAnimationListener(mOutListener);
        mToBottomAnimation.setAnimationListener(mInListener);
    }

    /**
     * Reads the selected products. If the extra is missing or empty, it shows a toast and calls
     * finish(). finish() does not return early, so the method keeps running, and the empty list
     * lets the adapter be built without a null list.
     */
    private void initData() {
        selectedRPs = (ArrayList<ProductInfoModel.ProductInfoListBean>) getIntent().getSerializableExtra("ratePlan");
        if (null == selectedRPs || selectedRPs.size() < 1) {
            baseShowToast("请先选择产品");
            finish();
            selectedRPs = new ArrayList<>();
        }
        /*****时间list数据*********/
        mBeginTime = STARTTIME;


        // Each i from 32 to 47 is a half-hour slot: i / 2 is the hour and an odd i adds ":30". For
        // example, i = 33 gives "16:30" at position 1, and i = 47 gives "23:30" at position 15.
        for (int i = 32; i < 48; i++) {
            String time = "";
            if (i % 2 == 0) {
                //整点
                time = i / 2 + ":00";
            } else if (i % 2 == 1) {
                //半点
                time = i / 2 + ":30";
            }
            Pair<Integer, String> pair_time = new Pair<>(i - 32, time);
            timeList.add(pair_time);
        }

        // Appends a 17th entry at position 16 so the last choice is "23:59" rather than midnight.
        Pair<Integer, String> pair_time = new Pair<>(16, "23:59");
        timeList.add(pair_time);
    }

    private void initListeners() {
        // One listener serves the date row, both style rows, the time row, the picker's confirm
        // and cancel buttons, and the next-step button. The instrumentation enter and exit calls
        // wrap every branch.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle;
                switch (v.getId()) {
                    case R.id.date_select:
                        bundle = new Bundle();
                        // The current range goes to the date picker as epoch milliseconds;
                        // onActivityResult reads the result back under the same two keys.
                        bundle.putLong("staDTime", startDate.getTime());
                        bundle.putLong("endDTime", endDate.getTime());
                        baseStartActivityForResult(BMSSalesPromotionRuleDatePickActivity.class, bundle, REQCODE_DATEPICK);
                        break;
                    case R.id.discount_style:
                        // Switching style swaps the icons and the visible input and then re-checks
                        // the button, since each style has its own input flag; text already typed
                        // in the hidden field is kept.
                        mPromotionStyle = STYLE_DISCOUNT;
                        mDiscountStyleIV.setImageResource(R.drawable.bms_sales_promotion_style_selected);
                        mDispreciateStyleIV.setImageResource(R.drawable.bms_sales_promotion_style_normal);
                        mDiscountInputView.setVisibility(View.VISIBLE);
                        mDispreciateInputView.setVisibility(View.GONE);
                        checkCanGoNext();
                        break;
                    case R.id.dispreciate_style:
                        mPromotionStyle = STYLE_DISPRECIATE;
                        mDispreciateStyleIV.setImageResource(R.drawable.bms_sales_promotion_style_selected);
                        mDiscountStyleIV.setImageResource(R.drawable.bms_sales_promotion_style_normal);
                        mDispreciateInputView.setVisibility(View.VISIBLE);
                        mDiscountInputView.setVisibility(View.GONE);
                        checkCanGoNext();
                        break;
                    case R.id.time_select:
                        showTimePicker();
                        break;
                    case R.id.timepicker_confirmop: // 选择时间的确定按钮
                        // The closing animation hides the picker at its start; the background
                        // touch listener is removed so later taps on the background do nothing.
                        mTimePickerView.startAnimation(mToBottomAnimation);
                        isPickerShown = false;
                        mTransBg.setOnTouchListener(null);
                        int pos = mTimePicker.getCurrentItem();
                        // The modulo keeps any wheel position within the 17 entries; for example,
                        // position 18 maps to index 1, "16:30".
                        Pair<Integer, String> pair = timeList.get(pos % timeList.size());
                        String beginTime = pair.second; //选择起始时间
                        mStartTimeTV.setText(beginTime);
                        mBeginTime = beginTime;
                        break;
                    case R.id.timepicker_cancelop: // 选择时间的取消按钮
                        mTimePickerView.startAnimation(mToBottomAnimation);
                        isPickerShown = false;
                        mTransBg.setOnTouchListener(null);
                        break;
                    case R.id.next_step:
                        bundle = new Bundle();
                        bundle.putSerializable("ratePlan", selectedRPs);
                        // Dates go out as yyyy-MM-dd. The start time is taken from the text view,
                        // which confirm keeps in step with mBeginTime. "value" is the raw text of
                        // the field for the current style.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        bundle.putString("beginDate", sdf.format(startDate));
                        bundle.putString("endDate", sdf.format(endDate));
                        bundle.putString("startSaleTime", mStartTimeTV.getText().toString());
                        bundle.putInt("promotionType", mPromotionStyle);
                        if (mPromotionStyle == STYLE_DISCOUNT) {
                            bundle.putString("value", mDiscountET.getText().toString());
                        } else if (mPromotionStyle == STYLE_DISPRECIATE) {
                            bundle.putString("value", mDispreciateET.getText().toString());
                        }
                        baseStartActivity(BMSSalesPromotionThirdActivity.class, bundle);
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Tells the adapter which item is current after each wheel change and then refreshes it so
        // the adapter can restyle the centred item.
        mOnWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                ((BMSTimeWheelPickerAdapter) wheel.getViewAdapter()).setCurrItem(wheel
                        .getCurrentItem());
                ((BMSTimeWheelPickerAdapter) wheel.getViewAdapter())
                        .notifyDataChangedEvent();
            }
        };
        // Any change to the rules checkbox re-evaluates the next-step button.
        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRuleAcccept = isChecked;
                checkCanGoNext();
            }
        };
        // onTextChanged applies its checks in order: cut to two decimals, turn a lone "." into
        // "0.", reject a leading zero not followed by ".", then clamp to 1.00–8.00. Each setText
        // call re-enters the watcher with the new text. For example, "3.456" becomes "3.45", and
        // "05" becomes "0", which the re-entered call then raises to "1.00".
        mDiscountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    //如果小数点后有两个以上的数字则只保留小数点后两位
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mDiscountET.setText(s);
                        mDiscountET.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only when the field
                // holds just ".". The resulting "0." later parses as 0.0, and the clamp turns it
                // into "1.00".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mDiscountET.setText(s);
                    mDiscountET.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a point; otherwise only the zero is
                    // kept and the method returns before the clamp. The re-entered call for "0"
                    // then clamps it.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mDiscountET.setText(s.subSequence(0, 1));
                        mDiscountET.setSelection(1);
                        return;
                    }
                }
                if(!s.toString().equals("")) {
                    double value = Double.parseDouble(s.toString());
                    // Values below 1 or above 8 are replaced outright; for example, "9" becomes
                    // "8.00" and "0.5" becomes "1.00".
                    if(value < 1.0) {
                        mDiscountET.setText("1.00");
                        mDiscountET.setSelection("1.00".length());
                    }else if(value > 8.0) {
                        mDiscountET.setText("8.00");
                        mDiscountET.setSelection("8.00".length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the corrections above, so the flag reflects the final text.
                isDiscountValueInput = !s.toString().trim().equals("");
                checkCanGoNext();
            }
        };
        // Uses the same steps as the discount watcher, but clamps to 0.00–99999.99. For example,
        // "123.456" becomes "123.45" and "100000" becomes "99999.99". A lone "." becomes "0." and
        // stays, since 0 is not below the lower bound.
        mDispreciateTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    //如果小数点后有两个以上的数字则只保留小数点后两位
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mDispreciateET.setText(s);
                        mDispreciateET.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mDispreciateET.setText(s);
                    mDispreciateET.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mDispreciateET.setText(s.subSequence(0, 1));
                        mDispreciateET.setSelection(1);
                        return;
                    }
                }
                if(!s.toString().equals("")) {
                    double value = Double.parseDouble(s.toString());
                    // Only a negative parse result reaches this branch; zero itself is accepted.
                    if(value < 0.00) {
                        mDispreciateET.setText("0.00");
                        mDispreciateET.setSelection("0.00".length());
                    }else if(value > 99999.99) {
                        mDispreciateET.setText("99999.99");
                        mDispreciateET.setSelection("99999.99".length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isDispreciateValueInput = !s.toString().trim().equals("");
                checkCanGoNext();
            }
        };
        // The button zone is hidden while the keyboard is up and restored when it is hidden. On
        // show, a one-time layout listener scrolls the list so the footer inputs can move above
        // the keyboard.
        mOnSoftKeyboardListener = new SoftKeyboardListenerRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                mButtonZone.setVisibility(View.GONE);
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // This listener is added to the tree observer on every onShown
                                // call and removes itself after the next layout pass.
                                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                Rect r = new Rect();
                                mRootView.getWindowVisibleDisplayFrame(r);
                                // The covered height is the root height minus the visible frame
                                // height. For example, a 1920-pixel root with a visible frame from
                                // 0 to 1100 gives 820, and the list scrolls by 820 pixels at once.
                                int heightDiff =  mRootView.getRootView().getHeight() - (r.bottom - r.top);
                                mListView.smoothScrollBy(heightDiff, 0);
                            }
                        });
                    }
                });

            }

            @Override
            public void onHidden() {
                mButtonZone.setVisibility(View.VISIBLE);

            }
        };
        // Set on the opening animation: the dim background appears as the picker starts sliding
        // in.
        mOutListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showImageBack();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        mInListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // This check matches only mToBottomAnimation, the one animation this listener is
                // set on, so the picker view is hidden as soon as the close starts.
                if (animation.equals(mToBottomAnimation)) {

                    mTimePickerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Removes the dim background once the closing slide ends.
                hideImageBack();
            }
        };
        // Also set on both value fields, but it acts only on ACTION_DOWN on the trans_bg view. For
        // the fields it returns false, so their touches go on as usual. A tap on the background
        // closes a visible picker, detaches this listener and consumes the event.
        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();
                boolean handled = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    if (view.getId() == R.id.trans_bg) {
                        if (mTimePickerView.isShown()) {
                            mTimePickerView.startAnimation(mToBottomAnimation);
                        }
                        isPickerShown = false;
                        mTransBg.setOnTouchListener(null);
                        handled = true;
                    }
                }
                return handled;
            }
        };
    }

    /**
     * Enables the button only when the rules are accepted and the field for the current style has
     * text; any other combination disables it.
     */
    private void checkCanGoNext() {
        if(isRuleAcccept) {
            if(mPromotionStyle == STYLE_DISCOUNT) {
                if(isDiscountValueInput) {
                    mNextstepBT.setEnabled(true);
                } else {
                    mNextstepBT.setEnabled(false);
                }
            } else if(mPromotionStyle == STYLE_DISPRECIATE) {
                if(isDispreciateValueInput) {
                    mNextstepBT.setEnabled(true);
                } else {
                    mNextstepBT.setEnabled(false);
                }
            }
        } else {
            mNextstepBT.setEnabled(false);
        }
    }


    private void showTimePicker() {
        // 创建时间选择菜单

        mTimePickerView.setVisibility(View.VISIBLE);
        // The view is made visible before the animation so the slide-in can be seen. The
        // animation's start callback then shows the background.
        mTimePickerView.startAnimation(mFromBottomAnimation);
        isPickerShown = true;
        // The displayed start time wins over mBeginTime when it is not blank, so the wheel opens
        // on what the user sees.
        if(!mStartTimeTV.getText().toString().trim().equals("")) {
            mBeginTime = mStartTimeTV.getText().toString();
        }
        mTimePicker.setCurrentItem(getCurrentTimePosition(timeList, mBeginTime));
        // The adapter gets the position modulo the list size so its highlighted item matches a
        // timeList index.
        mTimePickerAdapter.setCurrItem(mTimePicker.getCurrentItem() % timeList.size());
    }


    private void showImageBack() {
        mTransBg.setVisibility(View.VISIBLE);

        // isShown requires the picker and all its ancestors to be visible; only then does a
        // background tap get the close-on-touch listener.
        if (mTimePickerView.isShown()) {
            mTransBg.setOnTouchListener(mOnTouchListener);
        }
    }

    private void hideImageBack() {
        mTransBg.setVisibility(View.GONE);
    }


    private void initViews() {
        // The footer is added before the adapter is set; on older platform versions ListView
        // requires addFooterView to come before setAdapter.
        initListFooterView();
        initListView();
        // Starts disabled because both value fields are empty at this point.
        mNextstepBT.setEnabled(false);
        mNextstepBT.setOnClickListener(mOnClickListener);
        mRootView.setOnSoftKeyboardListener(mOnSoftKeyboardListener);
    }

    private void initListView() {
        // The adapter gets mHandler so it can send what == 1 when no products remain, which closes
        // this screen.
        listAdapter = new BMSSalesPromotionRuleProductListAdapter(this, selectedRPs, mHandler);
        mListView.setAdapter(listAdapter);
    }

    /**
     * Created with the no-argument constructor during field setup, so it uses the looper of the
     * thread that builds the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 已无选中的产品
                    baseShowToast("请先选择产品");
                    finish();
                    break;
            }
        }
    };

    /**
     * Inflates the footer, wires the listeners from initListeners to its views, selects the
     * discount style and the 16:00 start time, then fills the date labels and sets up the wheel.
     */
    private void initListFooterView() {

        View footView = View.inflate(this, R.layout.bms_sales_promotion_rule_list_footview_layout, null);
        mListView.addFooterView(footView);
        ButterKnife.bind(footView, this);
        // bind(footView, this) binds nothing (a View target has no binding class), so the footer's
        // views are looked up here.
        mDateSelectView = footView.findViewById(R.id.date_select);
        mStartDateTV = (TextView) footView.findViewById(R.id.start_date);
        mEndDateTV = (TextView) footView.findViewById(R.id.end_date);
        mBetweenDateTV = (TextView) footView.findViewById(R.id.between_date);
        mStartDatePropTV = (TextView) footView.findViewById(R.id.start_date_prop);
        mEndDatePropTV = (TextView) footView.findViewById(R.id.end_date_prop);
        mDiscountStyleView = footView.findViewById(R.id.discount_style);
        mDiscountStyleIV = (ImageView) footView.findViewById(R.id.discount_style_icon);
        mDiscountInputView = footView.findViewById(R.id.discount_input);
        mDiscountET = (EditText) footView.findViewById(R.id.discount_value);
        mDispreciateStyleView = footView.findViewById(R.id.dispreciate_style);
        mDispreciateStyleIV = (ImageView) footView.findViewById(R.id.dispreciate_style_icon);
        mDispreciateInputView = footView.findViewById(R.id.dispreciate_input);
        mDispreciateET = (EditText) footView.findViewById(R.id.dispreciate_value);
        mStartTimeSelectView = footView.findViewById(R.id.time_select);
        mStartTimeTV = (TextView) footView.findViewById(R.id.tv_time);
        mRuleCB = (CheckBox) footView.findViewById(R.id.rule_checkbox);
        mDateSelectView.setOnClickListener(mOnClickListener);
        mDiscountStyleView.setOnClickListener(mOnClickListener);
        mDispreciateStyleView.setOnClickListener(mOnClickListener);
        mStartTimeSelectView.setOnClickListener(mOnClickListener);
        mRuleCB.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mDiscountET.addTextChangedListener(mDiscountTextWatcher);
        mDispreciateET.addTextChangedListener(mDispreciateTextWatcher);
        mDiscountStyleIV.setImageResource(R.drawable.bms_sales_promotion_style_selected);
        mDispreciateStyleIV.setImageResource(R.drawable.bms_sales_promotion_style_normal);
        mDiscountInputView.setVisibility(View.VISIBLE);
        mDispreciateInputView.setVisibility(View.GONE);
        // These fields get the shared touch listener, which returns false for them, so typing is
        // unaffected.
        mDiscountET.setOnTouchListener(mOnTouchListener);
        mDispreciateET.setOnTouchListener(mOnTouchListener);
        // The check listener fires only if this changes the state; either way, the flag and the
        // checkbox both end up true.
        mRuleCB.setChecked(true);
        mStartTimeTV.setText(STARTTIME);
        initDateZone();
        initTimePicker();
    }

    /**
     * The default range runs from now to six days later; for example, a start on a Monday ends on
     * the following Sunday.
     */
    private void initDateZone() {
        startDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.DATE, 6);
        endDate = calendar.getTime();
        calculateDate(startDate, endDate);

    }

    private void initTimePicker() {
        // Three rows are visible, cyclic scrolling is on, and the adapter gets only the time
        // strings, in timeList order.
        mTimePicker.setVisibleItems(3);

        mTimePicker.setWheelBackground(R.drawable.bms_time_wheel_picker_item_back);
        mTimePicker.setWheelForeground(R.color.transparent);

        mTimePicker.setShadowColor(0xffffff, 0xffffff, 0xffffff);

        mTimePickerAdapter = new BMSTimeWheelPickerAdapter(this, getFormatTimeList(timeList), true);

        mTimePicker.setViewAdapter(mTimePickerAdapter);
        mTimePicker.addChangingListener(mOnWheelChangedListener);

        mTimePicker.setCyclic(true);
        mTimePicker.setInterpolator(new LinearInterpolator());

        // The confirm and cancel buttons are looked up inside the picker view and share the main
        // click listener.
        mTimePickerView.findViewById(R.id.timepicker_confirmop).setOnClickListener(mOnClickListener);
        mTimePickerView.findViewById(R.id.timepicker_cancelop).setOnClickListener(mOnClickListener);
    }

    /**
     * 日历选择发生变化的处理
     */
    private void calculateDate(Date sDate, Date eDate) {

        // The labels show month and day only; the year is kept in startDate and endDate and is
        // sent as yyyy-MM-dd on next step.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        mStartDateTV.setText(sdf.format(sDate));
        mEndDateTV.setText(sdf.format(eDate));

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(sDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(eDate);

        // The count shown adds one to getDaysBetween's result; for example, ends six days apart
        // are shown as 7.
        int days = CalendarUtils.getDaysBetween(startCalendar, endCalendar);
        mBetweenDateTV.setText(String.format(Locale.getDefault(),
                getString(R.string.bms_sales_promotion_between_date),
                days+1));

        // A date that is today shows the today label instead of its weekday.
        if (CalendarUtils.isToday(sDate)) {
            mStartDatePropTV.setText(R.string.bms_is_today);
        } else {
            setDayofweek(mStartDatePropTV, startCalendar);
        }

        if (CalendarUtils.isToday(eDate)) {
            mEndDatePropTV.setText(R.string.bms_is_today);
        } else {
            setDayofweek(mEndDatePropTV, endCalendar);
        }
    }

    // CalendarUtils.getDayOfWeek 返回 1(周一) 到 7(周日)
    private void setDayofweek(TextView target, Calendar calendar) {
        // Values outside 1 to 7 fall to the default branch and clear the label.
        switch (CalendarUtils.getDayOfWeek(calendar)) {
            case 1:
                target.setText(getString(R.string.bms_monday));
                break;
            case 2:
                target.setText(getString(R.string.bms_tuesday));
                break;
            case 3:
                target.setText(getString(R.string.bms_wednesday));
                break;
            case 4:
                target.setText(getString(R.string.bms_thursday));
                break;
            case 5:
                target.setText(getString(R.string.bms_friday));
                break;
            case 6:
                target.setText(getString(R.string.bms_saturday));
                break;
            case 7:
                target.setText(getString(R.string.bms_sunday));
                break;
            default:
                target.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the date picker is handled. A missing extra reads as 0 and leaves
        // that date unchanged, and the labels are recalculated in every case that reaches here.
        if (REQCODE_DATEPICK == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                long sTime = data.getLongExtra("staDTime", 0);
                long eTime = data.getLongExtra("endDTime", 0);
                if (sTime != 0) {
                    startDate = new Date(sTime);
                }
                if (eTime != 0) {
                    endDate = new Date(eTime);
                }
                calculateDate(startDate, endDate);
            }
        }
    }


    /**
     * Bound by the activity-level ButterKnife.bind; it is the area the keyboard listener hides and
     * shows.
     */
    @BindView(R.id.button_zone)
    View mButtonZone;

    /**
     * These footer views are filled by findViewById in initListFooterView and are null before it
     * runs.
     */
    View mDateSelectView;
    TextView mStartDateTV;
    TextView mEndDateTV;
    TextView mBetweenDateTV;
    TextView mStartDatePropTV;
    TextView mEndDatePropTV;
    View mDiscountStyleView;
    ImageView mDiscountStyleIV;
    View mDiscountInputView;
    EditText mDiscountET;
    View mDispreciateStyleView;
    ImageView mDispreciateStyleIV;
    View mDispreciateInputView;
    EditText mDispreciateET;
    View mStartTimeSelectView;
    TextView mStartTimeTV;
    CheckBox mRuleCB;


    /**
     * These listener fields are assigned in initListeners and must be set before initAnimations
     * and initViews pass them on.
     */
    private View.OnClickListener mOnClickListener;

    private OnWheelChangedListener mOnWheelChangedListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private TextWatcher mDiscountTextWatcher;
    private TextWatcher mDispreciateTextWatcher;
    private SoftKeyboardListenerRelativeLayout.OnSoftKeyboardListener mOnSoftKeyboardListener;
    private Animation.AnimationListener mOutListener;
    private Animation.AnimationListener mInListener;
    private View.OnTouchListener mOnTouchListener;

    /**
     * 获取list转成单个数据
     */
    private ArrayList<String> getFormatTimeList(ArrayList<Pair<Integer, String>> l_times) {
        // Order is kept, so adapter position i shows timeList entry i.
        ArrayList<String> currentTimeList = new ArrayList<>();
        for (int i = 0; i < l_times.size(); i++) {
            currentTimeList.add(l_times.get(i).second);
        }
        return currentTimeList;
    }

    /**
     * Matches with contains rather than equals and returns the pair's first value, which equals
     * its index. For example, "17:30" gives 3. If no entry matches, it returns 0, which opens the
     * wheel at "16:00".
     */
    private int getCurrentTimePosition(ArrayList<Pair<Integer, String>> timeList, String timeValue) {
        for (int i = 0; i < timeList.size(); i++) {
            Pair<Integer, String> pair = timeList.get(i);
            String time = pair.second;
            if (time.contains(timeValue)) {
                return pair.first;
            }
        }
        return 0;
    }

    /**
     * Left empty; no response handling happens on this screen.
     */
    @Override
    public void onConnectFinish(UIData uiData) {

    }


    /**
     * Left empty, like onConnectFinish.
     */
    @Override
    public void onConnectError(UIData uiData) {

    }
}
