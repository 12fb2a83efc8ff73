/*
 * Shows a scrollable list of months for picking a promotion date range and returns the chosen
 * start and end times to the caller. initContentView builds the month list and reads the incoming
 * range before it creates the adapter, which holds the selection. The OK button reads the
 * adapter's dates back out and finishes with RESULT_OK. Times travel both ways as
 * epoch-millisecond longs under the staDTime and endDTime keys.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.ViewConfiguration;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.promotion.adapter.BMSSalesPromotionRuleDatePickListAdapter;
import com.velralio.merchant.net.UIData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BMSSalesPromotionRuleDatePickActivity extends BaseVolleyActivity {
    /**
     * The month loop includes this bound, so the list holds 37 entries counting the current month.
     */
    private static final int MAX_RANGE_MONTHS = 36;  //酒店最大可操作范围
    /**
     * Each pair is (year, month) with month in 1–12, and the adapter gets one entry per pair.
     */
    private ArrayList<Pair<Integer,Integer>> calendarList = new ArrayList<>();
    @BindView(R.id.list)ListView mListView;
    private BMSSalesPromotionRuleDatePickListAdapter adapter;
    private Date startDate; //时间起始日期
    private Date endDate;
    private int type = 0; //0为通用默认

    @Override
    protected void initContentView() {
        baseSetTitleText(R.string.bms_sales_promotion_select_date_title);
        baseSetButtonRightText(R.string.bms_ok);
        setContentView(R.layout.bms_sales_promotion_rule_date_pick_layout);
        ButterKnife.bind(this);
        initTimeData();
        initListeners();
        initView();
    }

    @Override
    public boolean buttonRightOnClick() {
        finishSelectTime();
        return true;
    }

    /**
     * 确定按钮
     */
    private void finishSelectTime() {
        // A null adapter date leaves its key out of the result Intent, so the caller sees a
        // missing extra rather than a value.
        Intent data = new Intent();
        if (adapter.getStartDate() != null) {
            data.putExtra("staDTime", adapter.getStartDate().getTime());
        }
        if (adapter.getEndDate() != null) {
            data.putExtra("endDTime", adapter.getEndDate().getTime());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void initTimeData() {
        // If extras exist but lack a key, getLong returns 0, the epoch; without extras both fields
        // point to one Date holding the current time.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startDate = new Date(extras.getLong("staDTime"));
            endDate = new Date(extras.getLong("endDTime"));
            type = extras.getInt("type",0);
        } else {
            startDate = endDate = new Date();
        }

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 matches the 1–12 months stored in the pairs.
        int month = (calendar.get(Calendar.MONTH)) + 1;
        // 从当前月份起连续添加月份，跨年时进入下一年
        for (int i = 0; i <= MAX_RANGE_MONTHS; i++) {
            // Example: starting at month 11, the loop adds (Y, 11) and (Y, 12), then month 13
            // wraps to (Y+1, 1).
            if (month > 12) {
                year += 1;
                month = 1;
            }
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(year, month);
            calendarList.add(pair);
            month++;
        }
    }

    private void initView() {
        // A non-zero type from the caller replaces the default title set in initContentView.
        if (type != 0){
            baseSetTitleText("选择日期");
        }
        adapter = new BMSSalesPromotionRuleDatePickListAdapter(calendarList, this);
        adapter.setStartDate(startDate);
        adapter.setEndDate(endDate);
        mListView.setAdapter(adapter);
        // Runs after setAdapter so that the selection index refers to the filled list.
        setCalendarCurrentMonth();
        // Five times the default scroll friction makes flings through the month rows stop sooner.
        mListView.setFriction(ViewConfiguration.getScrollFriction() * 5);
    }

    /**
     * 设置lisetView当前月份
     */
    private void setCalendarCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int position = 0;
        // Linear search for the start date's month; if no pair matches, position ends at the list
        // size, one past the last entry.
        for (Pair<Integer, Integer> pair : calendarList) {
            if (pair.first.equals(year) && pair.second.equals(month)) {
                break;
            }
            position++;
        }

        mListView.setSelection(position);
    }

    private void initListeners() {

    }

    @Override
    public void onConnectError(UIData paramUiData) {

    }

    @Override
    public void onConnectFinish(UIData paramUiData) {

    }

}
