/*
 * Draws a scrollable, month-by-month calendar from the FlightDatePickerParam in the intent and
 * returns the tapped day as a Calendar. createCalendar walks one cursor Calendar a day at a time
 * from the first of the start month. It fills seven-cell week rows made by generateWeek and adds a
 * header for each month. It styles every cell through a chain of setState calls, where later calls
 * override what earlier ones set. Each dated cell carries its time in milliseconds as its tag, and
 * onClick turns that tag back into a Calendar for the result. compareCalendar decides today, the
 * selection and the allowed range by year, month and day only.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.FlightDatePickerParam;
import com.velralio.merchant.utils.CalendarUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BMSDatesPickerActivity extends BMSActivity implements View.OnClickListener,
        ViewTreeObserver.OnPreDrawListener {

    /**
     * Cell styles applied by setState; which style wins comes from the order of the calls in
     * createCalendar, not from these numbers.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_TODAY = 2;
    private static final int STATE_DISABLED = 3;
    private static final int STATE_VOID = 4;
    private static final int STATE_SELECTED = 5;
    private static final int STATE_HOLIDAY = 6;
    private static final int STATE_WEEKEND_HOLIDAY = 7;

    private FlightDatePickerParam datepickerParam = null;

    private TextView txtHeaderOk = null;
    private TextView txtTitle = null;
    private ImageView imgHeaderBack = null;

    private LinearLayout root;

    private boolean init = false;
    private ScrollView scrollView;
    private TextView todayMonthText;

    /**
     * Holiday dates mapped to the label that replaces the day number in their cell.
     */
    private HashMap<Calendar, String> holidays;
    private List<DateTimeUtils.WeekendHolidayBean> weekendHoliday;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bms_dates_pick);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        holidays = DateTimeUtils.genHolidays();
        weekendHoliday = DateTimeUtils.genWeekendHolidays();

        datepickerParam = (FlightDatePickerParam) getIntent().getSerializableExtra(
                "FlightDatepickerParam");

        baseSetButtonLeftText(R.string.bms_back);

        createCalendar();
    }

    private void createCalendar() {

        // 日历主体
        root = new LinearLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root);

        root.setPadding(px(10), 0, px(10), px(10));

        // The cursor starts at the start date but is moved back to the first of that month, so the
        // whole first month is drawn; days before the start date are disabled further down.
        Calendar c = (Calendar) datepickerParam.startDate.clone();// 临时游标
        // The right header button shows the start year followed by 年.
        baseSetButtonRightText(new StringBuilder().append(c.get(Calendar.YEAR)).append("年").toString());
        int beginDate = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);

        // Last selectable day: the start date plus dateRange days.
        Calendar endDate = (Calendar) datepickerParam.startDate.clone();
        endDate.add(Calendar.DAY_OF_MONTH, datepickerParam.dateRange);

        LinearLayout week = null;
        LinearLayout holidaysWeek = null;
        int actualMonthDays = 0;// 每个月的总天数
        boolean holidayFlag = false;

        // Days from the first of the start month up to endDate inclusive. Example: a start on the
        // 15th of a 31-day month with dateRange 30 gives 45 passes, so the cursor runs from the
        // 1st to the 14th of the next month, which is endDate.
        int counter = datepickerParam.dateRange + beginDate;

        for (int i = 0; i < counter; i++) {

            // -- 每个月的第一天时，画标题，画头
            if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                // A month change first flushes the unfinished row of the previous month, then
                // opens a fresh row under a new header.
                if (week != null) {
                    root.addView(week);
                }
                if (i != 0 && holidayFlag) {
                    root.addView(holidaysWeek);
                }
                week = generateWeek();
                actualMonthDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);// 得到当月天数
                LinearLayout calendarHead = (LinearLayout) View.inflate(this,
                        R.layout.bms_calendar_head, null);// 创建月历标题
                root.addView(calendarHead, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                setCalendarHead(calendarHead, c);

                // 处理每月第一天前无用的空白天数
                for (int j = 0; j < c.get(Calendar.DAY_OF_WEEK) - 1; j++) {
                    TextView txt = (TextView) week.getChildAt(j);
                    setState(txt, STATE_VOID, "");
                }

            }
            // 首日为周日
            else if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                // Each Sunday inside a month closes the previous row and opens a new one.
                if (null != week) {
                    root.addView(week);
                }
                week = generateWeek();
            }

            // 处理每月结尾无用的空白天数
            if (c.get(Calendar.DAY_OF_MONTH) == actualMonthDays) {
                // On the last day of the month, the cells after it in the row are blanked; a last
                // day on a Thursday (5) blanks columns 5 and 6.
                for (int j = 0; j < 7 - c.get(Calendar.DAY_OF_WEEK); j++) {
                    TextView txt = (TextView) week.getChildAt(c.get(Calendar.DAY_OF_WEEK) + j);
                    setState(txt, STATE_VOID, "");
                }
            }

            // 为单个calendar分配TextView
            TextView t = (TextView) week.getChildAt(c.get(Calendar.DAY_OF_WEEK) - 1);
            // The tag holds the day's milliseconds for onClick to read; blank cells never get a
            // tag.
            t.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            t.setTag(c.getTimeInMillis());

            // 默认状态
            setState(t, STATE_NORMAL, "");
            // 节假日特殊样式
            Iterator<Map.Entry<Calendar, String>> iter = holidays.entrySet().iterator();
            // A holiday replaces the day number with its label, and later styles keep working on
            // that label.
            while (iter.hasNext()) {
                Map.Entry<Calendar, String> entry = iter.next();
                Calendar key = entry.getKey();
                final String val = entry.getValue();
                if (compareCalendar(c, key) == 0) {
                    setState(t, STATE_HOLIDAY, val);
                }
            }

            // 周末和假日的文字颜色
            int w = c.get(Calendar.DAY_OF_WEEK);
            // Saturday (7) and Sunday (1) get the weekend colour, which replaces the normal text
            // colour set just above.
            if (w == 7 || w == 1) {
                setState(t, STATE_WEEKEND_HOLIDAY, "");
            }

            // Dates listed in weekendHoliday whose bean is flagged as a holiday get the same
            // colour as weekends.
            for (int j = 0; j < weekendHoliday.size(); j++) {
                DateTimeUtils.WeekendHolidayBean bean = weekendHoliday.get(j);
                Calendar key = bean.getKey();
                if (compareCalendar(c, key) == 0) {
                    if (bean.isHoliday()) {
                        setState(t, STATE_WEEKEND_HOLIDAY, "");
                    }
                }
            }

            // 今天
            if (compareCalendar(c, DateTimeUtils.getCurrentDateTime()) == 0) {
                // Today appends a second line below the number or holiday label.
                setState(t, STATE_TODAY, "");
            }

            // 选中日期
            if (compareCalendar(c, datepickerParam.selectedDay) == 0) {
                // The selected day gets the highlight background and the 入住 line.
                setState(t, STATE_SELECTED, "");
            }

            // 限定日期
            if (compareCalendar(c, datepickerParam.startDate) == -1) {
                // Days before the start date, which fill the front of the first month, are
                // disabled so they take no clicks.
                setState(t, STATE_DISABLED, "");
            } else {
                // 选择改变
                if (compareCalendar(c, datepickerParam.selectedDay) == 0) {
                    // setSelected drives the selected entry of the text colour selector from
                    // createTextSelector.
                    t.setSelected(true);
                } else if (compareCalendar(c, endDate) == 1) {
                    // Days after endDate, including those drawn only to finish the last month, are
                    // disabled.
                    setState(t, STATE_DISABLED, "");
                }
            }

            // On what would be the last pass, the bound is pushed to the end of the current month
            // so that month is drawn in full. In the example, the 14th of a 28-day month adds 14
            // passes, up to the 28th, and the check at the 28th adds nothing.
            if (i == counter - 1) {
                counter = counter + (actualMonthDays - c.get(Calendar.DAY_OF_MONTH));
            }

            c.add(Calendar.DAY_OF_MONTH, 1);// 日期自加1
        }

        // The last row is never closed by a month change or a Sunday, so it is added here.
        if (week != null) {
            root.addView(week);
        }
    }

    @Override
    public void onClick(View v) {

        // Only dated cells carry a tag, and disabled cells get no click callback, so only
        // selectable days reach the result.
        if (v.getTag() != null) {
            Calendar c = CalendarUtils.getCalendarInstance();
            c.setTimeInMillis((Long) v.getTag());

            // The pick is put on the launching intent under "pickedDate" and returned as the
            // result.
            setResult(Activity.RESULT_OK, getIntent().putExtra("pickedDate", c));
            finish();
        }
    }

    /**
     * Builds one 42 dp row of seven equal-weight day cells, each sending its clicks to onClick.
     */
    private LinearLayout generateWeek() {

        LinearLayout week = new LinearLayout(this);
        week.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px(42)));
        week.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            p.setMargins(1, 1, 0, 0);
            day.setLayoutParams(p);
            day.getPaint().setFakeBoldText(true);
            day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            day.setGravity(Gravity.CENTER);
            day.setOnClickListener(this);
            day.setPadding(px(2), 0, px(2), 0);

            // -- 占满行
            week.addView(day, i);
        }

        return week;
    }

    /**
     * Applies one style to a cell. Calls stack, so each call changes only the properties its own
     * case sets.
     */
    private void setState(TextView view, int state, String holiday) {
        switch (state) {
            case STATE_NORMAL:
                view.setTextColor(createTextSelector(0xFF333333, 0xFFFFFFFF, 0xFFBBBBBB));
                view.setBackgroundColor(0xFFffFFFF);
                break;
            case STATE_TODAY:
                view.setTextColor(createTextSelector(0xFFFF6400, 0xFFFFFFFF, 0xFFBBBBBB));

                // 文字过长时缩小字体
                if (view.getText().toString().length() > 2) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                view.setText(view.getText().toString() + "\n" + "今天");
                break;
            case STATE_DISABLED:
                view.setBackgroundColor(0xFFffFFFF);
                // 禁用的日期颜色设置
                view.setTextColor(0xFFBBBBBB);
                view.setEnabled(false);
                break;
            case STATE_VOID:
                view.setBackgroundColor(0xFFffFFFF);
                view.setText("");
                view.setEnabled(false);
                break;
            case STATE_SELECTED:
                view.setTextColor(createTextSelector(0xFF333333, 0xFFFFFFFF, 0xFFbbbbbb));
                view.setBackgroundColor(0xFF34C5E5);

                // Keeps only the first line, so a cell that is both today and selected shows the
                // day and 入住 rather than three lines.
                String tmpStr = view.getText().toString();
                if (view.getText().toString().contains("\n")) {
                    String[] tmp = view.getText().toString().split("\n");
                    if (tmp.length > 0) {
                        tmpStr = tmp[0];
                    } else {
                        tmpStr = view.getText().toString();
                    }
                }

                // 选中字体缩小
                if (tmpStr.length() > 2) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                view.setText(tmpStr + "\n" + "入住");
                break;
            case STATE_HOLIDAY:
                view.setText(holiday);
                view.setBackgroundColor(0xFFffFFFF);
                break;
            case STATE_WEEKEND_HOLIDAY:
                view.setTextColor(0xFF347AB0);
                break;

        }
    }

    /**
     * The first matching state set wins. Pressed or selected while enabled use the pressed colour,
     * enabled alone uses normal, and anything else, that is a disabled cell, uses the disabled
     * colour.
     */
    private ColorStateList createTextSelector(int normal, int pressed, int disabled) {
        ColorStateList colorStateList = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
                new int[] { android.R.attr.state_selected, android.R.attr.state_enabled },
                new int[] { android.R.attr.state_enabled }, // enabled
                new int[] {} // default
        },

        new int[] {
                pressed,
                pressed,
                normal,
                disabled
        });
        return colorStateList;
    }

    private StateListDrawable createBGSelector(int normal, int pressed, int disabled) {
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable cdNormal = new ColorDrawable(normal);
        ColorDrawable cdPressed = new ColorDrawable(pressed);
        ColorDrawable cdDisabled = new ColorDrawable(disabled);
        drawable.addState(new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, cdPressed);
        drawable.addState(new int[] { android.R.attr.state_selected,
                android.R.attr.state_enabled }, cdPressed);
        drawable.addState(new int[] { android.R.attr.state_enabled }, cdNormal);
        drawable.addState(new int[] {}, cdDisabled);
        return drawable;
    }

    /**
     * Converts dp to pixels, truncating toward zero; at density 2.0, px(10) is 20.
     */
    private int px(float dpValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources()
                .getDisplayMetrics());

    }

    private void setCalendarHead(LinearLayout lay, Calendar c) {
        TextView txYear = (TextView) lay.findViewById(R.id.tvYear);
        TextView tvMonth = (TextView) lay.findViewById(R.id.tvMonth);
        txYear.setText(Integer.toString(c.get(Calendar.YEAR)));
        // Calendar months count from 0, so 1 is added for display.
        tvMonth.setText(Integer.toString(c.get(Calendar.MONTH) + 1));
        // ca is the start date moved three months on; the header whose month matches ca's month is
        // kept in todayMonthText. Only the month field is compared, not the year.
        Calendar ca = Calendar.getInstance();
        ca.set(datepickerParam.startDate.get(Calendar.YEAR),
                datepickerParam.startDate.get(Calendar.MONTH),
                datepickerParam.startDate.get(Calendar.DATE));
        ca.add(Calendar.MONTH, 3);
        Log.d(TAG, c.get(Calendar.MONTH) + " and start:" + ca.get(Calendar.MONTH));
        if (c.get(Calendar.MONTH) == ca.get(Calendar.MONTH)) {
            todayMonthText = tvMonth;
        }

        // 非一月份不显示年份
        if (c.get(Calendar.MONTH) != 0) {
            lay.findViewById(R.id.tvYearT).setVisibility(View.GONE);
            txYear.setVisibility(View.GONE);
        }
    }

    /**
     * 比较两个日历的年月日。
     * 
     * @param c1 c1
     * @param c2 c2
     * @return if c1's day is after c2's day, return 1; if c1's day is equal
     *         c2's day return zero; if c1's day is before c2's day return -1;
     */
    private int compareCalendar(Calendar c1, Calendar c2) {
        // Only the year, month and day fields are read, so the time of day is ignored; 10:00 and
        // 23:00 on the same date give 0.
        if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
            return 1;
        } else if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
            return -1;
        } else {
            if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
                return 1;
            } else if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
                return -1;
            } else {
                if (c1.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH)) {
                    return 1;
                } else if (c1.get(Calendar.DAY_OF_MONTH) < c2.get(Calendar.DAY_OF_MONTH)) {
                    return -1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean onPreDraw() {
        // Flips init from false to true once; returning true always lets the draw proceed.
        if (!init) {
            init = !init;
        }
        return true;
    }

    @Override
    public void initConnect() {
    }

    @Override
    public CharSequence setTitleText() {
        return getResources().getString(R.string.bms_date_title);
    }
}
