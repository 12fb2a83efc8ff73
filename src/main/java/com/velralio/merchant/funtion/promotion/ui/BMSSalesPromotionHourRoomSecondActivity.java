/*
 * Runs the middle step of setting up an hour-room promotion. It reads the products chosen on the
 * previous screen, shows a default 14-day date range and asks the server for price models for
 * those products and dates. The response is drawn as one editable price row per price entry. A
 * single shared wheel picker sets the earliest arrival time, the latest arrival time and the
 * duration, and a separate date-pick screen changes the range, which fetches the prices again. On
 * next step the input is checked, typed prices are written back into promotionPriceModeList by row
 * position, and a SaveHourRoomPromotionRequest is passed to the third screen. This only works
 * while promotionPriceModeList and the rows in ll_room_content stay in the same order, so
 * deleteSelected removes from both.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.adapter.BMSTimeWheelPickerAdapter;
import com.velralio.merchant.funtion.promotion.api.PromotionApiManager;
import com.velralio.merchant.funtion.promotion.api.PromotionApiParams;
import com.velralio.merchant.funtion.promotion.model.GetSetPromotionPriceModelRequest;
import com.velralio.merchant.funtion.promotion.model.GetSetPromotionPriceModelResponse;
import com.velralio.merchant.funtion.promotion.model.ProductInfoModel;
import com.velralio.merchant.funtion.promotion.model.SaveHourRoomPromotionRequest;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CalendarUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.Utils;
import com.velralio.merchant.view.SoftKeyboardListenerRelativeLayout;
import com.velralio.merchant.view.wheel.OnWheelChangedListener;
import com.velralio.merchant.view.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 中间页，活动信息
 */

public class BMSSalesPromotionHourRoomSecondActivity extends BaseVolleyActivity {

    //产品规则
    @BindView(R.id.rule_checkbox)
    CheckBox mRuleCB;

    //下一步
    @BindView(R.id.next_step)
    Button mNextstepBT;

    //日期选择
    @BindView(R.id.date_select)
    LinearLayout mDateSelectView;

    //时间选择
    @BindView(R.id.time_select)
    RelativeLayout timeSelect;
    /**
     * Shows the formatted end date; its text is passed on unchanged to the next screen as
     * "endDate".
     */
    @BindView(R.id.end_date)
    TextView mEndDateTV;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    /**
     * Shows "today" or the weekday for the end date, as set by calculateDate.
     */
    @BindView(R.id.end_date_prop)
    TextView mEndDatePropTV;

    @BindView(R.id.start_date_prop)
    TextView mStartDatePropTV;

    /**
     * Holds the day-count text built in calculateDate; next step parses the number back out of
     * this text, so it must stay digits plus the stripped characters.
     */
    @BindView(R.id.between_date)
    TextView mBetweenDateTV;

    @BindView(R.id.tv_rule)
    TextView tvRule;

    /**
     * Bound to tv_time but holds the chosen duration such as "3小时"; next step strips "小时" to get
     * the continue time.
     */
    @BindView(R.id.tv_time)
    TextView mStartTimeTV;
    @BindView(R.id.start_date)
    TextView mStartDateTV;

    /**
     * A single wheel is reused for all three pickers; initTimePicker swaps in a new adapter each
     * time a picker opens.
     */
    @BindView(R.id.begin_time)
    WheelView mTimePicker;

    @BindView(R.id.timepicker_cancelop)
    Button timepickerCancelop;

    @BindView(R.id.timepicker_confirmop)
    Button timepickerConfirmop;

    /**
     * Bound as the root layout; no other member uses it.
     */
    @BindView(R.id.root)
    SoftKeyboardListenerRelativeLayout mRootView;

    @BindView(R.id.content)
    RelativeLayout content;
    //button zone
    @BindView(R.id.button_zone)
    View mButtonZone;

    //时间选择器zone
    @BindView(R.id.time_picker)
    View mTimePickerView;

    //网络错误提示图标
    @BindView(R.id.bms_layout_network_error_icon)
    ImageView bms_layout_network_error_icon;

    //网络错误提示文字
    @BindView(R.id.bms_layout_network_error_tip)
    TextView bms_layout_network_error_tip;

    //网络错误提示
    @BindView(R.id.bms_layout_network_error)
    LinearLayout bms_layout_network_error;

    //最早到店时间选择
    @BindView(R.id.time_select_early)
    RelativeLayout timeSelectEarly;

    /**
     * Arrow icon beside the earliest-arrival row; bound but not read by this class.
     */
    @BindView(R.id.iv_early_arrow)
    ImageView ivEarlyArrow;

    /**
     * Earliest arrival time text; next step compares it with tvLatestTime after removing the
     * colon.
     */
    @BindView(R.id.tv_early_time)
    TextView tvEarlyTime;

    @BindView(R.id.time_select_latest)
    RelativeLayout timeSelectLatest;

    @BindView(R.id.iv_latest_arrow)
    ImageView ivLatestArrow;

    /**
     * Latest arrival time text; it must compare as a larger HHmm number than tvEarlyTime for next
     * step to go on.
     */
    @BindView(R.id.tv_latest_time)
    TextView tvLatestTime;

    /**
     * Scrolled back to the top after notifyUI rebuilds the price rows.
     */
    @BindView(R.id.scv_root)
    ScrollView scvRoot;
    //接收到的产品
    private ArrayList<ProductInfoModel.ProductInfoListBean> selectedRPs = new ArrayList<>();
    //从促销价格模式接口获取的结果
    private ArrayList<GetSetPromotionPriceModelResponse> promotionPriceModeList;
    //开始日期
    private Date startDate;
    //结束日期
    private Date endDate;
    //日期选择请求码
    public static final int REQCODE_DATEPICK = 0X3E9;

    /**
     * Used by notifyUI to inflate each price row.
     */
    private LayoutInflater inflater;

    /**
     * The text view that the picker's confirm button writes into; set when a picker opens and
     * cleared to null on cancel.
     */
    private TextView currentTv;

    /**
     * Loaded once in initAnimations and replayed each time the picker panel is shown or hidden.
     */
    private Animation mFromBottomAnimation;
    private Animation mToBottomAnimation;
    //时间选择器Adapter
    private BMSTimeWheelPickerAdapter mTimePickerAdapter;
    //时间选择间隔时间
    private ArrayList<Pair<Integer, String>> timeList = new ArrayList<>();
    /**
     * Created in initData before initTimePickerStyle registers it on the wheel, so the listener
     * exists by the time it is added.
     */
    private OnWheelChangedListener mOnWheelChangedListener;
    /**
     * Text that showTimePicker searches for in timeList to choose the wheel's starting position;
     * after a confirm it holds the last chosen text.
     */
    private String mBeginTime = "";

    /**
     * Shown in tvRule when every selected product has settlement type 2.
     */
    private static final String rule_PrePay = "预付产品-不可变更取消";
    /**
     * Shown in tvRule when every selected product has settlement type 1.
     */
    private static final String rule_CashPay = "现付产品-非担保，免费变更取消";

    /**
     * When both types are present the sum is 3, neither rule string is set, and tvRule keeps
     * whatever the layout gave it.
     */
    private int flag_rule = 0;//结算类型组合:1为现付,2为预付,3为两者都有
    private int flag_rule_cash_pay = 0;
    private int flag_rule_pre_pay = 0;

    /**
     * Set to true on every next-step tap and cleared when a price row fails its checks; only while
     * it stays true is the request built and the next screen opened.
     */
    private boolean flag_next = false;

    /**
     * Builds the screen. The layout and ButterKnife binding must come before initData, because
     * initData writes to tvRule and mTimePicker and its date setup starts the first price request.
     */
    @Override
    protected void initContentView() {
        baseSetTitleText("钟点房");
        setContentView(R.layout.bms_sales_promotion_rule_hour_room_layout);
        // Must run before initData; without it tvRule, mTimePicker and the date views would still
        // be null.
        ButterKnife.bind(this);
        initData();
        initAnimations();
        inflater = LayoutInflater.from(this);
    }

    /**
     * Loads the slide-in and slide-out animations used by showTimePicker and the picker buttons.
     */
    private void initAnimations() {
        //从底部弹出并渐现
        mFromBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_from_bottom);

        //渐隐并从底部消失
        mToBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_to_bottom);

    }

    /**
     * Reads the selected products, sets the rule text from their settlement types, creates the
     * wheel listener, then sets up the dates (which sends the first price request) and styles the
     * picker.
     */
    private void initData() {
        // The previous screen puts the product list in the intent as a Serializable under
        // "ratePlan"; the cast assumes it is an ArrayList of ProductInfoListBean.
        selectedRPs = (ArrayList<ProductInfoModel.ProductInfoListBean>) getIntent().getSerializableExtra("ratePlan");

        // Without at least one product this screen cannot build a request, so it closes. finish()
        // does not stop this method, so it returns at once and no price request is sent.
        if (null == selectedRPs || 1 > selectedRPs.size()) {
            baseShowToast("请先选择产品");
            finish();
            return;
        } else {
            // Type 1 sets the cash flag to 1 and type 2 sets the prepay flag to 2, while other
            // types are ignored. For example, one type-1 and one type-2 product give 1 + 2 = 3.
            for (ProductInfoModel.ProductInfoListBean bean : selectedRPs) {
                if (1 == bean.getSettlementType()) {
                    flag_rule_cash_pay = 1;
                } else if (2 == bean.getSettlementType()) {
                    flag_rule_pre_pay = 2;
                }
            }
            // Because each flag is a fixed 0 or its own value, the sum says which types were seen:
            // 1 cash only, 2 prepay only, 3 both, 0 neither.
            flag_rule = flag_rule_cash_pay + flag_rule_pre_pay;
            if (1 == flag_rule) {
                tvRule.setText(rule_CashPay);
            } else if (2 == flag_rule) {
                tvRule.setText(rule_PrePay);
            }

        }

        // 时间选择器滚动监听
        mOnWheelChangedListener = new OnWheelChangedListener() {
            // Marks the wheel's current item in its adapter and tells the adapter to refresh so
            // the centred entry is styled.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                ((BMSTimeWheelPickerAdapter) wheel.getViewAdapter()).setCurrItem(wheel.getCurrentItem());
                ((BMSTimeWheelPickerAdapter) wheel.getViewAdapter()).notifyDataChangedEvent();
            }
        };

        // Runs before initTimePickerStyle. Its call chain through calculateDate sends the first
        // price request.
        initDateZone();
        initTimePickerStyle();
    }

    //从促销价格模式接口获取销售信息
    private void getSetPromotionPriceModel() {
        // Formats both range ends as yyyy-MM-dd for the request body.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        GetSetPromotionPriceModelRequest setPromotionPriceModelRequest = new GetSetPromotionPriceModelRequest();
        setPromotionPriceModelRequest.setBeginDate(sdf.format(startDate));
        setPromotionPriceModelRequest.setEndDate(sdf.format(endDate));

        // Builds one request entry per selected product, carrying only its hotel, rate plan and
        // room type IDs.
        List<GetSetPromotionPriceModelRequest.ProductListBean> productListBeans = new ArrayList<>();
        for (ProductInfoModel.ProductInfoListBean bean : selectedRPs) {
            GetSetPromotionPriceModelRequest.ProductListBean bean1 = new GetSetPromotionPriceModelRequest.ProductListBean();
            bean1.setHotelID(bean.getHotelID());
            bean1.setRatePlanID(bean.getRatePlanID());
            bean1.setRoomTypeID(bean.getRoomTypeID());
            productListBeans.add(bean1);
        }
        setPromotionPriceModelRequest.setProductList(productListBeans);
        // Sends the request under the getSetPromotionPriceModel command. onConnectFinish handles
        // the reply for that command, and onConnectError shows the error layer.
        requestHttp(PromotionApiParams.getSetPromotionPriceModel(setPromotionPriceModelRequest), PromotionApiManager.getSetPromotionPriceModel, StringResponse.class, this, true);
    }


    /**
     * resId picks the list: 0 earliest arrival, 1 latest arrival, 2 duration. Each case clears
     * timeList, refills it and puts a new adapter on the wheel. Pair.first is the value
     * getCurrentTimePosition returns as the wheel item. Any other resId leaves the previous list
     * and adapter in place.
     */
    private void initTimePicker(int resId, String defaultValue) {
        switch (resId) {
            //最早到店时间
            case 0:
                timeList.clear();
                mBeginTime = defaultValue;
                // Builds 48 half-hour slots. For example, i = 17 gives 17 / 2 = 8, and because i
                // is odd this becomes "8:30", padded to "08:30". i = 20 gives "10:00", which is
                // already five characters.
                for (int i = 0; i < 48; i++) {
                    String time = "";
                    if (i % 2 == 0) {
                        time = i / 2 + ":00";
                    } else if (i % 2 == 1) {
                        time = i / 2 + ":30";
                    }
                    if (time.length() < 5) {
                        time = "0" + time;
                    }

                    Pair pair = new Pair<>(i, time);
                    timeList.add(pair);
                }
                mTimePickerAdapter = new BMSTimeWheelPickerAdapter(this, getFormatTimeList(timeList), true);
                mTimePicker.setViewAdapter(mTimePickerAdapter);
                break;
            //最晚到店时间
            case 1:
                timeList.clear();
                mBeginTime = defaultValue;
                // Builds the same 48 slots but skips "00:00", so 47 entries remain with first
                // values 1 to 47 at list positions 0 to 46.
                for (int i = 0; i < 48; i++) {
                    String time = "";
                    if (i % 2 == 0) {
                        time = i / 2 + ":00";
                    } else if (i % 2 == 1) {
                        time = i / 2 + ":30";
                    }
                    if (time.length() < 5) {
                        time = "0" + time;
                    }
                    if (!"00:00".equalsIgnoreCase(time)) {
                        Pair pair = new Pair<>(i, time);
                        timeList.add(pair);
                    }
                }
                //23:59是自动添加的特殊时间
                Pair p = new Pair<>(timeList.size() + 1, "23:59");
                // After the loop the size is 47, so "23:59" gets first value 48 and sits at
                // position 47. In this list every first value is its list position plus one.
                timeList.add(p);
                mTimePickerAdapter = new BMSTimeWheelPickerAdapter(this, getFormatTimeList(timeList), true);
                mTimePicker.setViewAdapter(mTimePickerAdapter);
                break;
            //持续时长(小时)
            case 2:
                timeList.clear();
                mBeginTime = defaultValue;
                // Builds durations of 1 to 12 hours, such as "3小时", with first equal to the hour
                // count and list position one less.
                for (int i = 1; i < 13; i++) {
                    Pair pair = new Pair<>(i, i + "小时");
                    timeList.add(pair);
                }
                mTimePickerAdapter = new BMSTimeWheelPickerAdapter(this, getFormatTimeList(timeList), true);
                mTimePicker.setViewAdapter(mTimePickerAdapter);
                break;
        }
    }

    /**
     * 展示时间选择器
     */
    private void showTimePicker(int TvId, String TvText) {
        // Rebuilds the list for the chosen picker, then shows the panel with the slide-in
        // animation.
        initTimePicker(TvId, TvText);
        mTimePickerView.setVisibility(View.VISIBLE);
        mTimePickerView.startAnimation(mFromBottomAnimation);
        // Whenever the duration text is non-empty it replaces the search text for every picker. A
        // text such as "3小时" matches no "HH:mm" slot, so getCurrentTimePosition falls back to 0
        // for the arrival pickers.
        if (!mStartTimeTV.getText().toString().trim().equals("")) {
            mBeginTime = mStartTimeTV.getText().toString();
        }
        mTimePicker.setCurrentItem(getCurrentTimePosition(timeList, mBeginTime));
        // The modulo keeps the index handed to the adapter inside timeList, so the highlighted
        // item is always a real entry.
        mTimePickerAdapter.setCurrItem(mTimePicker.getCurrentItem() % timeList.size());
    }


    /**
     * The range starts today and ends 13 days later, so the displayed day count, days between plus
     * one, is 14.
     */
    private void initDateZone() {
        startDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.DATE, 13);
        endDate = calendar.getTime();
        calculateDate(startDate, endDate);
    }


    /**
     * 初始化TimePicker样式
     */
    private void initTimePickerStyle() {
        // Shows three items at a time, with a drawable background and a transparent foreground.
        mTimePicker.setVisibleItems(3); //设置WheelView上显示的item个数
        mTimePicker.setWheelBackground(R.drawable.bms_time_wheel_picker_item_back);
        mTimePicker.setWheelForeground(R.color.transparent);
        mTimePicker.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF); //设置阴影色
        // No picker has been opened yet, so timeList is still empty here; the real list comes from
        // initTimePicker.
        mTimePickerAdapter = new BMSTimeWheelPickerAdapter(this, getFormatTimeList(timeList), true);
        mTimePicker.setViewAdapter(mTimePickerAdapter); //给WhellView配置适配器
        mTimePicker.addChangingListener(mOnWheelChangedListener); //给TimeWheelView设置滚动监听器
        // Not cyclic, so scrolling stops at both ends of the list.
        mTimePicker.setCyclic(false); //不支持循环
    }

    /**
     * Updates the date labels, the day count and the today or weekday labels, then always requests
     * prices again. Every change of range therefore rebuilds the price rows once the reply
     * arrives.
     */
    private void calculateDate(Date startDate, Date endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        mStartDateTV.setText(sdf.format(startDate));
        mEndDateTV.setText(sdf.format(endDate));
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        // Shows the inclusive day count, days between plus one, for example 14 for today through
        // today plus 13.
        mBetweenDateTV.setText(String.format(Locale.getDefault(), getString(R.string.bms_sales_promotion_between_date),
                (CalendarUtils.getDaysBetween(startCalendar, endCalendar) + 1)));
        // Shows "today" when the date falls on today, and otherwise the weekday name.
        if (CalendarUtils.isToday(startDate)) {
            mStartDatePropTV.setText(R.string.bms_is_today);
        } else {
            setDayofweek(mStartDatePropTV, startCalendar);
        }

        if (CalendarUtils.isToday(endDate)) {
            mEndDatePropTV.setText(R.string.bms_is_today);
        } else {
            setDayofweek(mEndDatePropTV, endCalendar);
        }
        //从促销价格模式接口获取销售信息
        getSetPromotionPriceModel();
    }

    /**
     * Maps CalendarUtils.getDayOfWeek's 1 to 7 onto Monday to Sunday strings; any other value sets
     * empty text.
     */
    private void setDayofweek(TextView textView, Calendar calendar) {
        String strDayOfWeek = "";
        switch (CalendarUtils.getDayOfWeek(calendar)) {
            case 1:
                strDayOfWeek = getString(R.string.bms_monday);
                break;
            case 2:
                strDayOfWeek = getString(R.string.bms_tuesday);
                break;
            case 3:
                strDayOfWeek = getString(R.string.bms_wednesday);
                break;
            case 4:
                strDayOfWeek = getString(R.string.bms_thursday);
                break;
            case 5:
                strDayOfWeek = getString(R.string.bms_friday);
                break;
            case 6:
                strDayOfWeek = getString(R.string.bms_saturday);
                break;
            case 7:
                strDayOfWeek = getString(R.string.bms_sunday);
                break;
        }
        textView.setText(strDayOfWeek);
    }

    /**
     * Takes the new range from the date-pick screen. An extra that is missing or 0 keeps the
     * current date for that end, and then the labels and prices are refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data, for this screen's request code, changes the range.
        if (requestCode == REQCODE_DATEPICK && resultCode == RESULT_OK && null != data) {
            long tempStartDate = data.getLongExtra("staDTime", 0L);
            long tempEndDate = data.getLongExtra("endDTime", 0L);
            if (0 != tempStartDate) {
                startDate = new Date(tempStartDate);
            }
            if (0 != tempEndDate) {
                endDate = new Date(tempEndDate);
            }
            calculateDate(startDate, endDate);
        }
    }

    /**
     * 取出所有时间文本
     */
    private ArrayList<String> getFormatTimeList(ArrayList<Pair<Integer, String>> list) {
        // Copies just the display strings, in order, for the wheel adapter.
        ArrayList<String> formatList = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            formatList.add(list.get(j).second);
        }
        return formatList;
    }

    /**
     * Returns the first value of the first entry whose text contains BeginTime, or 0 when none
     * does. For example, "08:00" in the earliest list matches i = 16 and returns 16.
     */
    private int getCurrentTimePosition(ArrayList<Pair<Integer, String>> list, String BeginTime) {
        int currentItem = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).second.contains(BeginTime)) {
                currentItem = list.get(i).first;
                break;
            }
        }
        return currentItem;
    }


    /**
     * Routes taps from the date row, the three picker rows, the picker's confirm and cancel
     * buttons, and next step.
     */
    @Override
    @OnClick({R.id.date_select, R.id.time_select, R.id.time_select_early, R.id.time_select_latest, R.id.timepicker_confirmop, R.id.timepicker_cancelop, R.id.next_step})
    public void onClick(View view) {
        // Paired with the exit call at the end of the method; no branch returns early, so both
        // always run together.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.time_select_early:
                currentTv = tvEarlyTime;
                // Each picker row records which text view the confirm should fill and passes its
                // default search text: "08:00", "16:00" or "3".
                showTimePicker(0, "08:00");
                break;
            case R.id.time_select_latest:
                currentTv = tvLatestTime;
                showTimePicker(1, "16:00");
                break;
            case R.id.time_select:
                currentTv = mStartTimeTV;
                showTimePicker(2, "3");
                break;
            // Passes the current range in milliseconds; the chosen range comes back through
            // onActivityResult with REQCODE_DATEPICK.
            case R.id.date_select:
                Bundle bundle = new Bundle();
                bundle.putLong("staDTime", startDate.getTime());
                bundle.putLong("endDTime", endDate.getTime());
                baseStartActivityForResult(BMSSalesPromotionRuleDatePickActivity.class, bundle, REQCODE_DATEPICK);
                break;
            case R.id.timepicker_confirmop:
                mTimePickerView.startAnimation(mToBottomAnimation);
                // Reads the centred entry, writes it to the picker's text view and keeps it as the
                // next search text.
                String formatTime = timeList.get(mTimePicker.getCurrentItem() % timeList.size()).second;
                currentTv.setText(formatTime);
                mBeginTime = formatTime;
                mTimePickerView.setVisibility(View.GONE);
                break;
            case R.id.timepicker_cancelop:
                mTimePickerView.startAnimation(mToBottomAnimation);
                // Clears the target so a later confirm only fills a view set by opening a picker
                // again.
                currentTv = null;
                mTimePickerView.setVisibility(View.GONE);
                break;
            // The checks run in this order: price data present, at most 31 days, earliest before
            // latest, rule box ticked, then each row's price. The first failure shows a toast and
            // stops.
            case R.id.next_step:
                flag_next = true;
                if (null != promotionPriceModeList && promotionPriceModeList.size() > 0) {
                    // Gets the day count back from the label by removing "共", "天" and "晚", for
                    // example "共14天" becomes 14.
                    if (Integer.valueOf(mBetweenDateTV.getText().toString().replace("共", "").replace("天", "").replace("晚", "")) > 31) {
                        Toast.makeText(this, "活动日期最多设置31天", Toast.LENGTH_LONG).show();
                    } else if (Integer.valueOf(tvEarlyTime.getText().toString().trim().replace(":","")) >= Integer.valueOf(tvLatestTime.getText().toString().trim().replace(":",""))) {
                        Toast.makeText(this, "最晚到店时间不能早于最早到店时间", Toast.LENGTH_LONG).show();
                    } else if (mRuleCB.isChecked()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SaveHourRoomPromotionRequest promotionRequest = new SaveHourRoomPromotionRequest();
                        // Removes "小时" so "3小时" is sent as "3".
                        promotionRequest.setContinueTime(mStartTimeTV.getText().toString().replace("小时", ""));
                        promotionRequest.setStartDate(sdf.format(startDate));
                        promotionRequest.setEndDate(sdf.format(endDate));
                        promotionRequest.setStartSaleTime(tvEarlyTime.getText().toString());
                        promotionRequest.setEndSaleTime(tvLatestTime.getText().toString());

                        // The hotel and location fields come from BMSUtils' current hotel, not
                        // from the selected products.
                        promotionRequest.setHotelId(BMSUtils.getCurrentHotelID());
                        promotionRequest.setHotelName(BMSUtils.getCurrentHotelName());
                        promotionRequest.setCity(BMSUtils.getCity());
                        promotionRequest.setProvince(BMSUtils.getProvince());
                        promotionRequest.setCountry(BMSUtils.getCountry());

                        int childCount = ll_room_content.getChildCount();
                        Log.e("KK", "promotionPriceModeList.size="+promotionPriceModeList.size()+"  ll_room_content.getChildCount()="+childCount);
                        List<SaveHourRoomPromotionRequest.ProductInfoListBean> productInfoListBeans = new ArrayList<>();
                        String priceStr = "";
                        String DateRateStr = "";
                        String RateRoomStr = "";
                        // Checks each row in display order. The first bad row shows a toast,
                        // clears flag_next and ends the loop, but rows before it have already
                        // written their prices into the list.
                        for (int i = 0; i < childCount; i++) {
                            EditText et_price = (EditText) ll_room_content.getChildAt(i).findViewById(R.id.et_price);
                            priceStr = et_price.getText().toString().trim();
                            TextView tv_date = (TextView) ll_room_content.getChildAt(i).findViewById(R.id.tv_date);
                            DateRateStr = tv_date.getText().toString();
                            TextView tv_rp_name = (TextView) ll_room_content.getChildAt(i).findViewById(R.id.tv_rp_name);
                            RateRoomStr = tv_rp_name.getText().toString();

                            // A price must be non-empty and must not start or end with a dot.
                            if (!TextUtils.isEmpty(priceStr) && !priceStr.startsWith(".") && !priceStr.endsWith(".")) {
                                if (priceStr.contains(".")) {
                                    // The substring keeps the dot, so a length above 3 means more
                                    // than two decimals: "12.345" gives ".345", which is rejected,
                                    // and "12.34" gives ".34", which passes.
                                    String substring = priceStr.substring(priceStr.lastIndexOf("."), priceStr.length());
                                    if (substring.length() > 3) {
                                        Toast.makeText(this, "产品价格不规范,请重新填写", Toast.LENGTH_LONG).show();
                                        flag_next = false;
                                        break;
                                    }
                                }

                                // k counts entries in the same nested order notifyUI used. With
                                // product A having two entries and product B one, rows 0 and 1
                                // belong to A and row 2 to B's first entry.
                                int k = 0;
                                for(int i1 = 0; i1 < promotionPriceModeList.size(); i1++){
                                    List<GetSetPromotionPriceModelResponse.PriceInfoListBean> priceInfoListBeen = promotionPriceModeList.get(i1).getPriceInfoList();
                                    int size = priceInfoListBeen.size();
                                    for (int j=0;j<size;j++){
                                        // Built the same way as the tv_rp_name text and the date
                                        // text in notifyUI, so matching rows compare equal.
                                        String RT = promotionPriceModeList.get(i1).getRoomTypeName() + "-" + promotionPriceModeList.get(i1).getRatePlanName();
                                        String beginDate = DateTimeUtils.long2StringDate(priceInfoListBeen.get(j).getBeginDate());
                                        String endDate = DateTimeUtils.long2StringDate(priceInfoListBeen.get(j).getEndDate());
                                        String DR = beginDate + "-" + endDate;

                                        // Rows are linked back to data by their position, which
                                        // follows list order, and the displayed text
                                        // "roomType-ratePlan" and "begin-end" must also match.
                                        // Only the entry at the row's position gets the typed
                                        // price.
                                        if (k++ == i && RT.startsWith(RateRoomStr) && DR.equalsIgnoreCase(DateRateStr)){
                                            promotionPriceModeList.get(i1).getPriceInfoList().get(j).setPrice(Utils.formatPriceDecimal(priceStr));
                                        }
                                    }
                                }

                            } else {
                                Toast.makeText(this, "请填写正确的产品价格", Toast.LENGTH_LONG).show();
                                flag_next = false;
                                break;
                            }
                        }
                        // Reached with flag_next true only when every row passed its price check.
                        if (flag_next) {
                            int promotionSize = promotionPriceModeList.size();
                            // Builds one product bean per remaining price model, copying its IDs,
                            // names and every price entry, including the prices just written in.
                            for (int i = 0; i < promotionSize; i++) {
                                SaveHourRoomPromotionRequest.ProductInfoListBean bean = new SaveHourRoomPromotionRequest.ProductInfoListBean();
                                bean.setRatePlanID(promotionPriceModeList.get(i).getRatePlanID());
                                bean.setRatePlanName(promotionPriceModeList.get(i).getRatePlanName());
                                bean.setRoomTypeID(promotionPriceModeList.get(i).getRoomTypeID());
                                bean.setRoomTypeName(promotionPriceModeList.get(i).getRoomTypeName());

                                // Takes the settlement type from the selected product with the
                                // same rate plan ID and, ignoring case, room type ID. A later
                                // match overwrites an earlier one, and no match leaves it unset.
                                for (ProductInfoModel.ProductInfoListBean productInfo : selectedRPs) {
                                    if (productInfo.getRatePlanID() == promotionPriceModeList.get(i).getRatePlanID() && productInfo.getRoomTypeID().equalsIgnoreCase(promotionPriceModeList.get(i).getRoomTypeID())) {
                                        bean.setSettlementType(productInfo.getSettlementType());
                                    }
                                }

                                List<GetSetPromotionPriceModelResponse.PriceInfoListBean> priceInfoListBeen = promotionPriceModeList.get(i).getPriceInfoList();
                                int size = priceInfoListBeen.size();
                                List<SaveHourRoomPromotionRequest.ProductInfoListBean.PriceInfoListBean> priceInfoListBeans = new ArrayList<>();
                                for (int j = 0; j < size; j++) {
                                    SaveHourRoomPromotionRequest.ProductInfoListBean.PriceInfoListBean infoListBean = new SaveHourRoomPromotionRequest.ProductInfoListBean.PriceInfoListBean();
                                    infoListBean.setBeginDate(promotionPriceModeList.get(i).getPriceInfoList().get(j).getBeginDate());
                                    infoListBean.setEndDate(promotionPriceModeList.get(i).getPriceInfoList().get(j).getEndDate());
                                    infoListBean.setRateCalculationModelType(promotionPriceModeList.get(i).getPriceInfoList().get(j).getRateCalculationModelType());
                                    infoListBean.setPrice(promotionPriceModeList.get(i).getPriceInfoList().get(j).getPrice());
                                    priceInfoListBeans.add(infoListBean);
                                }
                                bean.setPriceInfoList(priceInfoListBeans);
                                productInfoListBeans.add(bean);
                            }
                            promotionRequest.setProductInfoList(productInfoListBeans);
                            Log.e("KK", "价格异常时,不应该出现此log");
                            // Passes the full request as a Serializable under "ratePlan", plus the
                            // displayed date, day-count and time texts for the third screen to
                            // show.
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("ratePlan", promotionRequest);
                            bundle1.putString("beginDate", mStartDateTV.getText().toString());
                            bundle1.putString("startDateProp", mStartDatePropTV.getText().toString());
                            bundle1.putString("endDate", mEndDateTV.getText().toString());
                            bundle1.putString("endDateProp", mEndDatePropTV.getText().toString());
                            bundle1.putString("days", mBetweenDateTV.getText().toString());
                            bundle1.putString("startSaleTime", tvEarlyTime.getText().toString());
                            bundle1.putString("endSaleTime", tvLatestTime.getText().toString());
                            bundle1.putString("continueTime", mStartTimeTV.getText().toString());
                            baseStartActivity(BMSSalesPromotionHourRoomThirdActivity.class, bundle1);
                        }
                    } else {
                        Toast.makeText(this, "请先勾选同意预订规则", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请重新选择产品", Toast.LENGTH_LONG).show();
                }

                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces the whole price list with the parsed reply and rebuilds every row, so prices typed
     * in the old rows are dropped.
     */
    @Override
    public void onConnectFinish(UIData uiData) {
        if (uiData.getCommandType().equals(PromotionApiManager.getSetPromotionPriceModel)) {
            // Parses the response object's string as a JSON array of
            // GetSetPromotionPriceModelResponse; the cast relies on the parsed list being an
            // ArrayList.
            promotionPriceModeList = (ArrayList<GetSetPromotionPriceModelResponse>) JSONArray.parseArray(uiData.getResponseObj().toString(), GetSetPromotionPriceModelResponse.class);
            notifyUI();
        }

    }

    @Override
    public void onConnectError(UIData uiData) {
        // Handles every failed request the same way, with the server message and the network error
        // layer.
        baseShowToast(uiData.getReponseMessage());
        showErrorLayer();
    }

    /**
     * Hides the error layer and rebuilds ll_room_content with one row per price entry, product by
     * product and entry by entry. Next step and deleteSelected both depend on this exact order.
     */
    private void notifyUI() {
        bms_layout_network_error.setVisibility(View.GONE);
        ll_room_content.removeAllViews();
        int commodityPricingsSize = promotionPriceModeList.size();

        for (int i = 0; i < commodityPricingsSize; i++) {
            List<GetSetPromotionPriceModelResponse.PriceInfoListBean> priceInfoListBeen = promotionPriceModeList.get(i).getPriceInfoList();
            int size = priceInfoListBeen.size();
            for (int j = 0; j < size; j++) {
                LinearLayout ll_sales = (LinearLayout) inflater.inflate(R.layout.bms_layout_product_hour_room, null);
                // Each row fills the width with weight 1; setMargins takes pixels, so the gap is 8
                // px above and below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(0, 8, 0, 8);
                ll_sales.setLayoutParams(params);

                Button BUTTON = (Button) ll_sales.findViewById(R.id.btn_delete);

                String RTID = promotionPriceModeList.get(i).getRoomTypeID();
                // 删除按钮的id由房型ID、产品ID和价格模式相加得出，删除时据此匹配
                int seId = Integer.valueOf(RTID) + promotionPriceModeList.get(i).getRatePlanID() + priceInfoListBeen.get(j).getRateCalculationModelType();
                Log.e("KK", "BUTTON.seId="+seId);
                // Replaces the button's layout ID with the sum. For example, room type "200", rate
                // plan 7 and model 2 give 209. Integer.valueOf throws NumberFormatException if the
                // room type ID is not numeric.
                BUTTON.setId(seId);

                // Builds the "begin-end" text that next step rebuilds as DR to match this row.
                String bD = DateTimeUtils.long2StringDate(priceInfoListBeen.get(j).getBeginDate());
                String eD = DateTimeUtils.long2StringDate(priceInfoListBeen.get(j).getEndDate());
                ((TextView) ll_sales.findViewById(R.id.tv_date)).setText(bD + "-" + eD);

                ((TextView) ll_sales.findViewById(R.id.tv_rp_name)).setText(promotionPriceModeList.get(i).getRoomTypeName() + "-" + promotionPriceModeList.get(i).getRatePlanName());

                // Labels the price model for types 0 to 3, each with its own colour; any other
                // type shows an empty label.
                switch (priceInfoListBeen.get(j).getRateCalculationModelType()) {
                    //底卖价
                    case 0:
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setText("底卖价");
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setTextColor(Color.parseColor("#f98700"));
                        break;
                    //卖价
                    case 1:
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setText("卖价");
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setTextColor(Color.parseColor("#555555"));
                        break;
                    //净价
                    case 2:
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setText("净价");
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setTextColor(Color.parseColor("#ee6277"));
                        break;
                    //底价
                    case 3:
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setText("底价");
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setTextColor(Color.parseColor("#00acee"));
                        break;
                    default:
                        ((TextView) ll_sales.findViewById(R.id.tv_price_model)).setText("");
                        break;
                }
                ((EditText) ll_sales.findViewById(R.id.et_price)).setEnabled(true);
                ((EditText) ll_sales.findViewById(R.id.et_price)).requestFocus();
                // Rows are appended in loop order, so a row's child index equals its entry's
                // position across the whole list.
                ll_room_content.addView(ll_sales);
            }

        }
        // Brings the view back to the top after the rows are replaced.
        scvRoot.fullScroll(ScrollView.FOCUS_UP);
    }
    /**
     * Holds the price rows in the same order as the entries in promotionPriceModeList.
     */
    @BindView(R.id.content_product)
    LinearLayout ll_room_content;
    /**
     * Shows the network error image and a tap-to-retry message over the content.
     */
    private void showErrorLayer() {
        bms_layout_network_error.setVisibility(View.VISIBLE);
        bms_layout_network_error_icon.setImageResource(R.drawable.icon_wifi);
        bms_layout_network_error_tip.setText("网络连接出错,请点击页面重试");
    }

    /**
     * Shows the no-data image and message in the same error area.
     */
    private void showEmptyLayer() {
        bms_layout_network_error.setVisibility(View.VISIBLE);
        bms_layout_network_error_icon.setImageResource(R.drawable.bms_nodata_tip_bg);
        bms_layout_network_error_tip.setText("未获取到数据");
    }

    //产品删除按钮
    public void deleteSelected(View view1) {
        // The row is the button's grandparent. Its index must be read before removeView, because
        // afterwards indexOfChild would no longer find it.
        int rowIndex = ll_room_content.indexOfChild((View) view1.getParent().getParent());
        ll_room_content.removeView((View) view1.getParent().getParent());

        //删除数据适配
        int commodityPricingsSize = promotionPriceModeList.size();
        // cr stops the outer loop once an entry is removed; k counts entries across all products
        // in the order notifyUI laid out the rows.
        int cr = 0;
        int k = 0;
        for (int commodityPricingsIndex = 0; commodityPricingsIndex < commodityPricingsSize; commodityPricingsIndex++) {
            GetSetPromotionPriceModelResponse response = promotionPriceModeList.get(commodityPricingsIndex);
            int size = response.getPriceInfoList().size();
            Log.e("KK","berfor: promotionPriceModeList.getPriceInfoList.size="+ size);
            for (int j = 0; j < size; j++) {
                GetSetPromotionPriceModelResponse.PriceInfoListBean priceInfoListBean = response.getPriceInfoList().get(j);
                Integer modelType = priceInfoListBean.getRateCalculationModelType();
                // Rebuilds the same sum used as the button id in notifyUI(). Because it is a plain
                // sum, different rows can share an id: room type 10, rate plan 5, model 1 gives
                // 16, and so does room type 11, rate plan 5, model 0. The entry is therefore found
                // by the row's position, which follows list order.
                int seId = response.getRatePlanID() + (Integer.valueOf(response.getRoomTypeID()) + modelType);
                Log.e("KK","j="+j+";buttonId="+seId+";view.getId()="+view1.getId());
                // Removes the entry whose overall position equals the deleted row's index, so the
                // list and the rows stay aligned. For example, deleting row 2 with products of two
                // and one entries removes the second product's only entry.
                if (k++ == rowIndex) {
                    promotionPriceModeList.get(commodityPricingsIndex).getPriceInfoList().remove(priceInfoListBean);
                    cr = 1;
                    Log.e("KK", "Remove:" + modelType + "BeginDate:" + DateTimeUtils.long2StringDate(Long.valueOf(priceInfoListBean.getBeginDate())));
                    Log.e("KK", "after: promotionPriceModeList.getPriceInfoList.size="+promotionPriceModeList.get(commodityPricingsIndex).getPriceInfoList().size());
                    break;
                }

            }
            if (cr == 1) {
                break;
            }
        }
        //去掉价格列表为空的model
        Log.e("KK", "befor: promotionPriceModeList.size="+promotionPriceModeList.size());
        // Drops the first product whose price list is empty. The break right after remove ends the
        // for-each before the list's iterator can throw ConcurrentModificationException.
        for (GetSetPromotionPriceModelResponse response : promotionPriceModeList) {
            if (response.getPriceInfoList().size() <= 0) {
                promotionPriceModeList.remove(response);
                break;
            }
        }
        Log.e("KK", "after: promotionPriceModeList.size="+promotionPriceModeList.size());
    }

    /**
     * Sends the price request again with the current range; a successful reply hides the error
     * layer in notifyUI.
     */
    public void onNetworkRetry(View view) {
        getSetPromotionPriceModel();
    }
}
