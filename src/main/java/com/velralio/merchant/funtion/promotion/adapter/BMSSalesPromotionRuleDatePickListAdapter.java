/*
 * Shows one calendar month per row, each with a grid backed by a fresh
 * BMSSalesPromotionRuleDatePickItemAdapter, and lets the user pick a start and an end day across
 * months. The chosen range lives in startDate and endDate on this outer adapter, and every row
 * shares it. A click in any month updates the range and calls notifyDataSetChanged, so the rows
 * rebind and each month recomputes what to highlight. The context must be an Activity, because
 * getView casts it to call runOnUiThread.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.merchant.R;
import com.velralio.merchant.utils.CalendarUtils;
import com.velralio.merchant.view.CustomGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BMSSalesPromotionRuleDatePickListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each pair is (year, month) with the month counted from 1: it is printed as is and
     * decremented before it is passed to Calendar.
     */
    private ArrayList<Pair<Integer, Integer>> yearAndMonthList;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    private Date startDate;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    private Date endDate;

    public BMSSalesPromotionRuleDatePickListAdapter(ArrayList<Pair<Integer, Integer>> yearAndMonthList, Context context) {
        this.yearAndMonthList = yearAndMonthList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return yearAndMonthList.size();
    }

    @Override
    public Object getItem(int position) {
        return yearAndMonthList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so only new rows inflate the layout
        // and bind views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bms_sales_promotion_rule_date_pick_calendar_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int year = yearAndMonthList.get(position).first;
        final int month = yearAndMonthList.get(position).second;
        holder.yearAndmonthTV.setText(year + "年" + month + "月");
        final ViewHolder mViewHolder = holder;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new item adapter is made on each bind, so highlighting from a recycled row's
                // previous month never carries over.
                mViewHolder.itemAdapter = new BMSSalesPromotionRuleDatePickItemAdapter(context, year, month, 1);
                //如果是只选了开始时间
                if (startDate != null && endDate == null) {
                    ArrayList<Integer> startDates = CalendarUtils.getDetailInfoDate(startDate);
                    if ((year == startDates.get(0) && month == startDates.get(1))) {
                        mViewHolder.itemAdapter.setDaysSelected(false);
                        mViewHolder.itemAdapter.setStartDate(startDate);
                        mViewHolder.itemAdapter.setEndDate(null);
                    }
                }
                //如果是只选了结束时间
                if (endDate != null && startDate == null) {
                    ArrayList<Integer> endDates = CalendarUtils.getDetailInfoDate(endDate);
                    if ((year == endDates.get(0) && month == endDates.get(1))) {
                        mViewHolder.itemAdapter.setDaysSelected(false);
                        mViewHolder.itemAdapter.setEndDate(endDate);
                        mViewHolder.itemAdapter.setStartDate(null);
                    }
                }
                if (startDate != null && endDate != null) {
                    Calendar currentM1 = Calendar.getInstance();
                    // Calendar months are zero based, so a row for month 3 sets index 2. currentM1
                    // is that month's day 1, and currentM2 is its last day, such as 31, or 29 in a
                    // leap February.
                    currentM1.set(year, month - 1, 1);
                    Calendar currentM2 = Calendar.getInstance();
                    currentM2.set(year, month - 1, currentM1.getActualMaximum(Calendar.DAY_OF_MONTH));
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(endDate);
                    mViewHolder.itemAdapter.setDaysSelected(true);
                    //给固定日期和开始（或者结束）日期各自设置显示样式
                    if (CalendarUtils.compareDate(startCalendar, currentM1) < 0 && CalendarUtils.compareDate(endCalendar, currentM2) > 0) {
                        mViewHolder.itemAdapter.setStartDate(null);
                        mViewHolder.itemAdapter.setEndDate(null);
                    } else if (CalendarUtils.compareDate(startCalendar, currentM1) >= 0 && CalendarUtils.compareDate(endCalendar, currentM2) <= 0) {
                        mViewHolder.itemAdapter.setStartDate(startDate);
                        mViewHolder.itemAdapter.setEndDate(endDate);
                    } else if (CalendarUtils.compareDate(startCalendar, currentM1) >= 0 && CalendarUtils.compareDate(startCalendar, currentM2) <= 0 && CalendarUtils.compareDate(endCalendar, currentM2) > 0) {
                        mViewHolder.itemAdapter.setStartDate(startDate);
                        mViewHolder.itemAdapter.setEndDate(null);
                    } else if (CalendarUtils.compareDate(startCalendar, currentM1) < 0 && CalendarUtils.compareDate(endCalendar, currentM2) <= 0 && CalendarUtils.compareDate(endCalendar, currentM1) >= 0) {
                        mViewHolder.itemAdapter.setStartDate(null);
                        mViewHolder.itemAdapter.setEndDate(endDate);
                    } else {
                        mViewHolder.itemAdapter.setDaysSelected(false);
                        mViewHolder.itemAdapter.setStartDate(null);
                        mViewHolder.itemAdapter.setEndDate(null);
                    }
                }
                mViewHolder.gridView.setAdapter(mViewHolder.itemAdapter);
            }
        });
        // The listener is replaced on each bind and reads the holder's itemAdapter at click time,
        // so it acts on the month the row now shows.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int clickPosition, long l) {
                // Every return path below calls onItemClickExit, so each enter is paired with an
                // exit.
                NBSActionInstrumentation.onItemClickEnter(view, clickPosition, this);
                // Grid cells outside the item adapter's start and end positions are ignored.
                if (clickPosition < mViewHolder.itemAdapter.getStartPositon() || clickPosition > mViewHolder.itemAdapter.getEndPosition()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // The click is also ignored when isDateByClickItemToday gives a negative result
                // for the clicked cell.
                if (mViewHolder.itemAdapter.isDateByClickItemToday(clickPosition) < 0) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                if (startDate == null && endDate == null) {
                    startDate = mViewHolder.itemAdapter.getDateByClickItem(clickPosition);
                } else if (startDate != null && endDate == null) {
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(mViewHolder.itemAdapter.getDateByClickItem(clickPosition));
                    // A second day that compares before the start is ignored, and the start stays
                    // in place.
                    if (CalendarUtils.compareDate(startCalendar, endCalendar) > 0) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    // When getDaysBetween reports more than 30 days, a toast is shown and only the
                    // start is kept, so another end can be picked.
                    if(CalendarUtils.getDaysBetween(startCalendar, endCalendar) > 30){
                        Toast.makeText(context, R.string.bms_sales_promotion_max_days, Toast.LENGTH_SHORT).show();
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    endDate = mViewHolder.itemAdapter.getDateByClickItem(clickPosition);
                } else if (startDate != null && endDate != null) {
                    //再次选择，重新开始算
                    startDate = null;
                    endDate = null;
                }
                // Passing the endpoints to this month's item adapter updates it at once.
                // notifyDataSetChanged then rebinds the visible months against the shared range.
                mViewHolder.itemAdapter.setStartDate(startDate);
                mViewHolder.itemAdapter.setEndDate(endDate);
                notifyDataSetChanged();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, which ButterKnife binds through the generated ViewBinding class, plus
     * the item adapter made for the row's current month.
     */
    class ViewHolder {
        @BindView(R.id.month)
        public TextView yearAndmonthTV;
        @BindView(R.id.gridview)
        public CustomGridView gridView;
        BMSSalesPromotionRuleDatePickItemAdapter itemAdapter;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
