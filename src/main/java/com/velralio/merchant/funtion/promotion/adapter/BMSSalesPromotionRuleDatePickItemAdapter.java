/*
 * Backs a month calendar grid in which a start and end day can be picked, with one cell per day
 * slot. The four-argument constructor records the shown year and month and calls getCalendar,
 * which sizes the cell array from the month's length and first weekday, fills day numbers with -1
 * padding, marks today's cell and appends one RoomPriceBasicItem per cell to the list the grid
 * reads. getView then colours each cell by its place relative to today, the selection flag and the
 * start and end dates. The setters only store values and do not refresh the grid, and click
 * handlers can map a position back to a Date or compare it with today.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.promotion.model.RoomPriceBasicItem;
import com.velralio.merchant.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BMSSalesPromotionRuleDatePickItemAdapter extends BaseAdapter {
    private boolean isLeapyear = false;  //是否为闰年
    private int daysOfMonth;                 //某月的天数
    private int dayOfWeek;                 //某月第一天是星期几
    private int lastDaysOfMonth;    //上一个月的总天数
    private Context context;

    /**
     * One item per grid cell, in grid order; getCount and getView read it, and getweek is the only
     * place that adds to it.
     */
    private ArrayList<RoomPriceBasicItem> mDataList;
    private int[] dayNumber;     //一个gridview中的日期存入此数组中
    private String currentYear;     //当前年
    private String currentMonth;    //当前月
    private String currentDay;      //当前日
    private boolean isDaysSelected;        //日期是否处于整体选中状态
    private SimpleDateFormat sdf;
    /**
     * Ends of the picked range; either may be null, and getView compares only their day of month
     * with each cell's day.
     */
    private Date startDate;
    private Date endDate;
    private int currentFlag; // 用于标记当天
    private String sysDate; // 系统当前日期，由年月日组成
    private String sys_year;
    private String sys_month;
    private String sys_day;

    /**
     * Leaves context null and the cell list empty; getView reads context, which only the
     * four-argument constructor sets.
     */
    public BMSSalesPromotionRuleDatePickItemAdapter() {
        isDaysSelected = false;
        daysOfMonth = 0;
        dayOfWeek = 0;
        lastDaysOfMonth = 0;
        mDataList = new ArrayList<>();
        currentYear = "";
        currentMonth = "";
        currentDay = "";
        // The pattern has no zero padding, so sys_month and sys_day split out as "3" or "7", the
        // same form String.valueOf gives in getweek.
        sdf = new SimpleDateFormat("yyyy-M-d");
        currentFlag = -1;
        // Today is captured once here, so the grid keeps marking the day it was built on even if
        // it stays open past midnight.
        sysDate = sdf.format(new Date());
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }


    /**
     * month is one-based: getweek compares it with the M field of sysDate, and getDateByClickItem
     * subtracts one for Calendar.
     */
    public BMSSalesPromotionRuleDatePickItemAdapter(Context context, int year, int month, int day) {
        this();
        this.context = context;
        currentYear = String.valueOf(year);
        currentMonth = String.valueOf(month);
        currentDay = String.valueOf(day);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses one cell view and styles it in this order: padding, then today label, then
     * past days, then range marking by selection mode.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bms_sales_promotion_rule_date_pick_calendar_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset first because views are reused; a cell that once showed a start or end label would
        // keep it otherwise.
        holder.additionTV.setVisibility(View.GONE);

        // Padding cells hold day -1 and only get bgView shown.
        if (mDataList.get(position).getDay() == -1) {
            holder.bgView.setVisibility(View.VISIBLE);
        } else {
            // currentFlag is today's position, or -1 when today is not in this month; then no cell
            // gets the today label and no cell counts as past.
            if (mDataList.get(position).getPosition() == currentFlag) {
                holder.dateTV.setText(R.string.bms_is_today);
            } else {
                holder.dateTV.setText("" + mDataList.get(position).getDay());
            }

            // Cells before today are drawn as past whatever the selection state or dates.
            if (mDataList.get(position).getPosition() < currentFlag) {
                holder.dateTV.setTextColor(context.getResources().getColor(R.color.bms_room_price_pastday_color));
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                if (!isDaysSelected) {
                    // getDetailInfoDate gives {year, month, day}, so index Calendar.MONTH (2) is the
                    // day of the month, matched with each cell's getDay().
                    if (startDate == null && endDate == null) {
                        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        holder.dateTV.setTextColor(context.getResources().getColor(R.color.bms_room_price_normalday_color));
                    } else {
                        // 0 and 32 lie outside the day numbers 1 to 31, so in this mode a missing
                        // start or end date matches no cell.
                        int startDay = 0;
                        int endDay = 32;
                        if (startDate != null) {
                            startDay = CalendarUtils.getDetailInfoDate(startDate).get(Calendar.MONTH);
                        }

                        if (endDate != null) {
                            endDay = CalendarUtils.getDetailInfoDate(endDate).get(Calendar.MONTH);
                        }

                        // The first two branches mark a day that is only the start or only the
                        // end; a one-day range where both match reaches the third branch. Example:
                        // start 10 and end 10 fail both first tests on day 10, which gets the
                        // combined label.
                        if ((mDataList.get(position).getDay() == startDay) && (mDataList.get(position).getDay() != endDay)) {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_right_blue));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setVisibility(View.VISIBLE);
                            holder.additionTV.setText(R.string.bms_start);

                        } else if ((mDataList.get(position).getDay() == endDay) && (mDataList.get(position).getDay() != startDay)) {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_right_blue));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setVisibility(View.VISIBLE);
                            holder.additionTV.setText(R.string.bms_end);
                        } else if ((mDataList.get(position).getDay() == startDay) && (mDataList.get(position).getDay() == endDay)) {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_right_blue));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setVisibility(View.VISIBLE);
                            holder.additionTV.setText(R.string.bms_start_end);
                        } else {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.bms_room_price_normalday_color));
                        }
                    }

                } else {
                    // With the selection flag set and no dates, every day from today on is tinted
                    // as selected.
                    if (startDate == null && endDate == null) {
                        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_slight_blue));
                        holder.dateTV.setTextColor(context.getResources().getColor(R.color.bms_right_blue));
                    } else {
                        // Plain colours go first because the chain below has no final else, so
                        // days outside the range keep them.
                        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        holder.dateTV.setTextColor(context.getResources().getColor(R.color.bms_room_price_normalday_color));

                        // Here the defaults also leave the range open: with start 10 and no end,
                        // endDay stays 32, so every later day passes the in-range test below.
                        int startDay = 0;
                        int endDay = 32;
                        if (startDate != null) {
                            startDay = CalendarUtils.getDetailInfoDate(startDate).get(Calendar.MONTH);
                        }

                        if (endDate != null) {
                            endDay = CalendarUtils.getDetailInfoDate(endDate).get(Calendar.MONTH);
                        }

                        if ((mDataList.get(position).getDay() == startDay) && (mDataList.get(position).getDay() != endDay)) {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_right_blue));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setVisibility(View.VISIBLE);
                            holder.additionTV.setText(R.string.bms_start);
                        } else if ((mDataList.get(position).getDay() == endDay) && (mDataList.get(position).getDay() != startDay)) {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_right_blue));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setVisibility(View.VISIBLE);
                            holder.additionTV.setText(R.string.bms_end);
                        } else if ((mDataList.get(position).getDay() == startDay) && (mDataList.get(position).getDay() == endDay)) {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_right_blue));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setTextColor(context.getResources().getColor(R.color.white));
                            holder.additionTV.setVisibility(View.VISIBLE);
                            holder.additionTV.setText(R.string.bms_start_end);
                        }
                        else if ((mDataList.get(position).getDay() > startDay) && (mDataList.get(position).getDay() < endDay)) {
                            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bms_slight_blue));
                            holder.dateTV.setTextColor(context.getResources().getColor(R.color.bms_right_blue));
                        }

                    }
                }
            }

        }
        return convertView;
    }

    /**
     * ButterKnife.bind creates the matching ViewBinding, which fills these four fields from the
     * inflated cell layout.
     */
    class ViewHolder {
        @BindView(R.id.date)
        public TextView dateTV;
        @BindView(R.id.addition)
        public TextView additionTV;
        @BindView(R.id.bg)
        public View bgView;
        @BindView(R.id.item)
        public View itemView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void getData() {
        // Picks four, five or six rows of seven. A 31-day month needs 36 cells when it starts at
        // slot 5, which is more than 35, so it gets 42; a 30-day month needs 42 only from slot 6;
        // a 28-day month starting at slot 0 fills exactly 28.
        if (dayOfWeek == 0 && daysOfMonth == 28) {
            dayNumber = new int[28];
        } else if (daysOfMonth == 30 && dayOfWeek > 5) {
            dayNumber = new int[42];
        } else if (daysOfMonth == 31 && dayOfWeek > 4) {
            dayNumber = new int[42];
        } else {
            dayNumber = new int[35];
        }
    }

    /**
     * The order matters: getData needs daysOfMonth and dayOfWeek to size dayNumber, and getweek
     * then fills that array.
     */
    public void getCalendar(int year, int month) {
        isLeapyear = CalendarUtils.isLeapYear(year);            //是否为闰年
        daysOfMonth = CalendarUtils.getDaysOfMonth(isLeapyear, month);      //某月的总天数
        dayOfWeek = CalendarUtils.getWeekdayOfMonth(year, month);          //某月第一天为星期几
        lastDaysOfMonth = CalendarUtils.getDaysOfMonth(isLeapyear, month - 1);      //上一个月的总天数
        Log.d("DAY", isLeapyear + " ======  " + daysOfMonth + "  ============  " + dayOfWeek + "  =========   "
                + lastDaysOfMonth);

        getData();
        getweek(year, month);
    }

    private void getweek(int year, int month) {
        // Example: with dayOfWeek 3 and 30 days in 35 cells, positions 0 to 2 get -1, positions 3
        // to 32 get days 1 to 30, and positions 33 and 34 get -1.
        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) { // 前一个月
                dayNumber[i] = -1;
            } else if (i < daysOfMonth + dayOfWeek) {
                // 这一天的日期在本月
                String day = String.valueOf(i - dayOfWeek + 1); // 得到天数
                dayNumber[i] = i - dayOfWeek + 1; // 赋值
                // 系统当前日期和该日期相等
                if (sys_year.equals(String.valueOf(year))
                        && sys_month.equals(String.valueOf(month))
                        && sys_day.equals(day)) {
                    currentFlag = i;
                }
            } else { // 下一个月
                dayNumber[i] = -1;
            }
        }

        // Each cell becomes an item carrying its month, day and grid position; getView compares
        // that position with currentFlag.
        for (int i = 0; i < dayNumber.length; i++) {
            RoomPriceBasicItem item = new RoomPriceBasicItem();
            item.setMonth(month);
            item.setDay(dayNumber[i]);
            item.setPosition(i);
            mDataList.add(item);
        }
    }

    /**
     * 点击每一个item时返回item中的日期 position是点击的那个位置
     */
    public Date getDateByClickItem(int position) {
        // Year and month come from the constructor's values, not from any later getCalendar call.
        int day = dayNumber[position];
        int year = Integer.parseInt(currentYear);
        int month = Integer.parseInt(currentMonth) - 1;
        // Calendar months start at 0, hence the minus one above; the returned Date keeps the
        // current time of day from getInstance, since set changes only year, month and day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * 返回当月开始的日期位置
     */
    public int getStartPositon() {
        // getweek puts dayOfWeek padding cells first, so day 1 sits at this index.
        return dayOfWeek;
    }

    /**
     * 返回当月结束日期的位置
     */
    public int getEndPosition() {
        // Example: dayOfWeek 3 and 30 days put the last day at 3 + 30 - 1 = 32.
        return (dayOfWeek + daysOfMonth - 1);
    }

    public int isDateByClickItemToday(int position) {
        // Returns -1, 0 or 1 for before, on or after today's cell; when today is not in this month
        // currentFlag is -1, so every position returns 1.
        if (position < currentFlag) {
            return -1;
        } else if (position > currentFlag) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * These setters only store values; the new state shows on the next getView pass for each cell.
     */
    public void setDaysSelected(boolean daysSelected) {
        isDaysSelected = daysSelected;
    }


    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
