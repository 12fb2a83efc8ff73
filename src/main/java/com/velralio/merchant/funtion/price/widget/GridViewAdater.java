/*
 * Renders one month of a price calendar as grid cells and turns taps on those cells into date
 * selections. getView builds each cell from a GridViewBean: it hides filler days from the
 * neighbouring months, greys out days already past in the current month, and shows either the
 * weekend or the general cost and price. It then draws the selection state (single, range start,
 * middle or end) and attaches a click handler chosen by CalendarPool's mode. Taps update the
 * shared CalendarPool singleton and the bean's selectType, notify a ClearAllSelectedListener, and
 * call back into the hosting BMSPriceCalendarActivity. notifyDataSetChanged then redraws the grid
 * from the changed beans.
 */
package com.velralio.merchant.funtion.price.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.price.ui.BMSPriceCalendarActivity;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 定制日历的Adapter.<br>
 */
public class GridViewAdater extends BaseAdapter {

    /**
     * Groups the views looked up from one inflated calendar_grid_item so that the rest of getView
     * can reach them without repeated findViewById calls.
     */
    class ViewHolder {
        TextView date_item;
        LinearLayout date_item_bg;
        TextView area_1;
        TextView area_2;
        /**
         * The shown code only ever sets this to GONE, on filler cells and in every selection
         * style.
         */
        LinearLayout area_3;
        TextView no_effect_tv;
        /**
         * Receives the "开始" and "结束" labels for the first and last day of a selected range.
         */
        TextView food_tv;
        /**
         * The left and right side images carry calendar_select_shape_sub so that neighbouring
         * range cells look joined; 0 clears them.
         */
        ImageView left_bg;
        ImageView right_bg;
    }

    private Context context;
    /**
     * Replaced by the list passed to the constructor, so the adapter and its caller share one list
     * and read the same beans.
     */
    private List<GridViewBean> days = new ArrayList<>();

    /**
     * Compared directly with DateUtils.getYear() and getMonth(), so these match only when given in
     * the same numbering that DateUtils returns.
     */
    private int year;
    private int month;
    /**
     * May be null; every call site checks it before use.
     */
    private ClearAllSelectedListener listener;

    /**
     * Lets the host react to selection changes made by this adapter's click handlers, which change
     * CalendarPool themselves before calling out.
     */
    public interface ClearAllSelectedListener {
        /**
         * Called right after CalendarPool.clear(), before the tapped day is added, whenever a tap
         * starts a fresh selection.
         */
        void clearAll();

        /**
         * Called in MIX mode when a second date has just been added to CalendarPool. At that point
         * the tapped bean's selectType is left unchanged here.
         */
        void setInterval();
    }

    /**
     * year and month identify the displayed month. They feed the "today" and "past day" checks and
     * every DateBean that goes into CalendarPool.
     */
    public GridViewAdater(Context context, List<GridViewBean> days, int year, int month,
                          ClearAllSelectedListener listener) {
        this.context = context;
        this.days = days;
        this.year = year;
        this.month = month;
        this.listener = listener;
        // The cast makes this constructor throw ClassCastException unless the context is a
        // BMSPriceCalendarActivity. The activity reference is needed both for weekend detection
        // and for the SINGLE-mode price actions.
        bmsPriceCalendarActivity = (BMSPriceCalendarActivity) context;
    }

    /**
     * Returns the shared list itself, so selectType changes made by the click handlers are visible
     * to the caller.
     */
    public List<GridViewBean> getDays() {
        return this.days;
    }

    @Override
    public int getCount() {
        // One grid cell per bean, filler days from the adjacent months included.
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because cells are identified only by their index in days.
        return position;
    }

    /**
     * Holds the same object as context after the constructor's cast. It is used to test weekend
     * days and to start the SINGLE-mode price actions.
     */
    BMSPriceCalendarActivity bmsPriceCalendarActivity;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh item view and ignores convertView, so every styling step
        // below starts from the layout's defaults rather than from a previous cell's state.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.calendar_grid_item, null);
        convertView = itemView;
        // The holder lives only for this call and is not stored on the view.
        ViewHolder holder = new ViewHolder();
        holder.date_item = (TextView) convertView.findViewById(R.id.date_item);
        holder.date_item_bg = (LinearLayout) convertView.findViewById(R.id.date_item_bg);
        holder.area_1 = (TextView) convertView.findViewById(R.id.area_1);
        holder.area_2 = (TextView) convertView.findViewById(R.id.area_2);
        holder.no_effect_tv = (TextView) convertView.findViewById(R.id.no_effect_tv);
        holder.food_tv = (TextView) convertView.findViewById(R.id.food_tv);
        holder.area_3 = (LinearLayout) convertView.findViewById(R.id.area_3);
        holder.left_bg = (ImageView) convertView.findViewById(R.id.left_bg);
        holder.right_bg = (ImageView) convertView.findViewById(R.id.right_bg);
        // 前后月份补位的日期不显示
        if (position < 7 && days.get(position).getDay() > 20) {
            // Previous-month filler: a day above 20 in the first row (positions 0 to 6) cannot
            // belong to the displayed month, whose days 1 to 7 all fall in that row.
            holder.date_item.setVisibility(View.INVISIBLE);
            holder.area_1.setVisibility(View.INVISIBLE);
            holder.area_2.setVisibility(View.INVISIBLE);
            holder.area_3.setVisibility(View.GONE);
        } else if (position > 20 && days.get(position).getDay() < 15) {
            // Next-month filler: with day 1 in the first row, the earliest current-month day at
            // position 21 is 16 (day 1 at position 6), so a day below 15 from position 21 on is a
            // filler.
            holder.date_item.setVisibility(View.INVISIBLE);
            holder.area_1.setVisibility(View.INVISIBLE);
            holder.area_2.setVisibility(View.INVISIBLE);
            holder.area_3.setVisibility(View.GONE);
        } else if (year == DateUtils.getYear() && month == DateUtils.getMonth()
                && days.get(position).getDay() < DateUtils.getCurrentDayOfMonth()) {
            // Days before today in the current month are drawn grey and skip the price-state
            // branch. Filler cells were already caught above, so for example a previous-month 28
            // is never tested here.
            holder.date_item.setTextColor(Color.parseColor("#888888"));
            holder.date_item_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (days.get(position).getRoomPriceDetailInfo() != null) {
            // Cells with price data get black text on white. The price fields' visibility then
            // depends on isNullPrice and isEffective.
            holder.date_item.setTextColor(Color.parseColor("#000000"));
            holder.date_item_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            // isNullPrice 0 means a price exists, and its validity decides what shows. 1 shows a
            // red "--" in place of both price fields. Any other value leaves the layout defaults.
            switch (days.get(position).getRoomPriceDetailInfo().getIsNullPrice()) {
                case 0:
                    switch (days.get(position).getRoomPriceDetailInfo().getIsEffective()) {
                        case 0:
                            // The price exists but is not effective, so both price fields are
                            // hidden and "无效" is shown in grey.
                            holder.no_effect_tv.setTextColor(Color.parseColor("#888888"));
                            holder.area_1.setVisibility(View.GONE);
                            holder.area_2.setVisibility(View.GONE);
                            holder.no_effect_tv.setVisibility(View.VISIBLE);
                            holder.no_effect_tv.setText("无效");
                            break;
                        case 1:
                            // Effective price: both cost and price fields are visible, and the
                            // invalid marker is hidden.
                            holder.area_1.setVisibility(View.VISIBLE);
                            holder.area_2.setVisibility(View.VISIBLE);
                            holder.no_effect_tv.setVisibility(View.GONE);
                            break;
                        default:
                            // An unknown isEffective value hides all three price texts.
                            holder.area_1.setVisibility(View.GONE);
                            holder.area_2.setVisibility(View.GONE);
                            holder.no_effect_tv.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 1:
                    holder.area_1.setVisibility(View.GONE);
                    holder.area_2.setVisibility(View.GONE);
                    holder.no_effect_tv.setVisibility(View.VISIBLE);
                    holder.no_effect_tv.setText("--");
                    holder.no_effect_tv.setTextColor(Color.parseColor("#E23C41"));
                    break;
                default:
                    break;
            }
        } else {
            // Days without price data are drawn in black on white with no price texts filled
            // below.
            holder.date_item.setTextColor(Color.parseColor("#000000"));
            holder.date_item_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Only today in the displayed month gets the smaller "今天" label. A filler cell whose day
        // number happens to equal today keeps its bean text instead.
        if (year == DateUtils.getYear() && month == DateUtils.getMonth()
                && days.get(position).getDay() == DateUtils.getCurrentDayOfMonth()) {
            if (position < 7) {
                if (days.get(position).getDay() > 20) {
                    holder.date_item.setText("" + String.valueOf(days.get(position)));
                } else {
                    holder.date_item.setText("今天");
                    holder.date_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } else if (position > 20) {
                if (days.get(position).getDay() < 15) {
                    holder.date_item.setText("" + String.valueOf(days.get(position)));
                } else {
                    holder.date_item.setText("今天");
                    holder.date_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } else {
                // Rows 2 and 3 (positions 7 to 20) hold only current-month days, so no filler test
                // is needed here.
                holder.date_item.setText("今天");
                holder.date_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        } else {
            // Every other cell shows its plain day number at 16sp. The "今天" label uses 12sp so
            // that it fits the cell.
            holder.date_item.setText("" + days.get(position).getDay());
            holder.date_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        }

        // Fills cost into area_1 and price into area_2 only for current-month cells that have
        // price data. Weekend days, as judged by the activity's hotel info for the bean's
        // dayOfWeek, use the weekend pair, and other days use the general pair.
        if (position < 7) {
            if (days.get(position).getDay() <= 20) {
                if (days.get(position).getRoomPriceDetailInfo() != null) {
                    if (bmsPriceCalendarActivity.getmRoomHotelInfo().isWeekendDay(
                            days.get(position).getDayOfWeek())) {
                        holder.area_1.setText("" + days.get(position).getRoomPriceDetailInfo().getWeekendSaleCost());
                        holder.area_2.setText("" + days.get(position).getRoomPriceDetailInfo().getWeekendSalePrice());
                    } else {
                        holder.area_1.setText("" + (days.get(position).getRoomPriceDetailInfo().getGenSaleCost()));
                        holder.area_2.setText("" + days.get(position).getRoomPriceDetailInfo().getGenSalePrice());
                    }
                }
            }
        } else if (position > 20) {
            // Same price fill for positions from 21 on, skipping next-month fillers whose day is
            // below 15.
            if (days.get(position).getDay() >= 15) {
                if (days.get(position).getRoomPriceDetailInfo() != null) {
                    if (bmsPriceCalendarActivity.getmRoomHotelInfo().isWeekendDay(
                            days.get(position).getDayOfWeek())) {
                        holder.area_1.setText("" + days.get(position).getRoomPriceDetailInfo().getWeekendSaleCost());
                        holder.area_2.setText("" + days.get(position).getRoomPriceDetailInfo().getWeekendSalePrice());
                    } else {
                        holder.area_1.setText("" + (days.get(position).getRoomPriceDetailInfo().getGenSaleCost()));
                        holder.area_2.setText("" + days.get(position).getRoomPriceDetailInfo().getGenSalePrice());
                    }
                }
            }
        } else {
            // Middle rows need no filler test before filling prices.
            if (days.get(position).getRoomPriceDetailInfo() != null) {
                if (bmsPriceCalendarActivity.getmRoomHotelInfo().isWeekendDay(
                        days.get(position).getDayOfWeek())) {
                    holder.area_1.setText("" + days.get(position).getRoomPriceDetailInfo().getWeekendSaleCost());
                    holder.area_2.setText("" + days.get(position).getRoomPriceDetailInfo().getWeekendSalePrice());
                } else {
                    holder.area_1.setText("" + (days.get(position).getRoomPriceDetailInfo().getGenSaleCost()));
                    holder.area_2.setText("" + days.get(position).getRoomPriceDetailInfo().getGenSalePrice());
                }
            }
        }

        // Clears backgrounds before the selection styling below, which sets only what each select
        // type needs.
        holder.date_item.setBackgroundResource(0);
        holder.left_bg.setBackgroundResource(0);
        holder.right_bg.setBackgroundResource(0);
        // Selection styling applies only to current-month cells that are not past days. Fillers
        // and past days keep the look chosen above.
        if (position < 7) {
            if (days.get(position).getDay() <= 20) {
                if (year != DateUtils.getYear() || month != DateUtils.getMonth()
                        || days.get(position).getDay() >= DateUtils.getCurrentDayOfMonth()) {
                    // selectType 0 is unselected, 1 a single selected day, 2 the start of a range,
                    // 3 a day inside it and 4 its end. Unknown values fall through to the
                    // unselected look.
                    switch (days.get(position).getSelectType()) {
                        case 0:
                        default:
                            holder.date_item.setTextColor(Color.BLACK);
                            holder.date_item.setBackgroundResource(0);
                            holder.area_3.setVisibility(View.GONE);
                            holder.left_bg.setImageResource(0);
                            holder.right_bg.setImageResource(0);
                            break;
                        // A lone selection gets white text over the main shape with no side
                        // connectors.
                        case 1:// 选中
                            holder.date_item.setTextColor(Color.WHITE);
                            holder.area_1.setTextColor(Color.WHITE);
                            holder.area_2.setTextColor(Color.WHITE);
                            holder.area_3.setVisibility(View.GONE);
                            holder
                                    .date_item_bg
                                    .setBackgroundResource(R.drawable.calendar_select_shape_main);
                            holder.left_bg.setImageResource(0);
                            holder.right_bg.setImageResource(0);

                            break;
                        // The range start shows the main shape and a right connector only, linking
                        // it to the following day.
                        case 2:// 开始时间
                            holder.date_item.setTextColor(Color.WHITE);
                            holder.area_1.setTextColor(Color.WHITE);
                            holder.area_2.setTextColor(Color.WHITE);
                            holder.area_3.setVisibility(View.GONE);
                            holder.food_tv.setText("开始");
                            holder
                                    .date_item_bg
                                    .setBackgroundResource(R.drawable.calendar_select_shape_main);
                            holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            holder.left_bg.setImageResource(0);
                            break;
                        case 3:// 中间的时间
                            holder.date_item.setTextColor(Color.BLACK);
                            holder.date_item_bg.setBackgroundResource(0);
                            holder.area_3.setVisibility(View.GONE);

                            // All three weekday branches set both connectors, so a middle day is
                            // joined on both sides whatever its dayOfWeek.
                            if (days.get(position).getDayOfWeek() == 0) {
                                holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                                holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            } else if (days.get(position).getDayOfWeek() == 6) {
                                holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                                holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            } else {
                                holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                                holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            }
                            break;
                        // The range end mirrors the start: a left connector only, with "结束" in
                        // food_tv.
                        case 4:// 结束
                            holder.date_item.setTextColor(Color.WHITE);
                            holder.area_1.setTextColor(Color.WHITE);
                            holder.area_2.setTextColor(Color.WHITE);
                            holder.area_3.setVisibility(View.GONE);
                            holder.food_tv.setText("结束");
                            holder
                                    .date_item_bg
                                    .setBackgroundResource(R.drawable.calendar_select_shape_main);
                            holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            holder.right_bg.setImageResource(0);
                            break;
                    }
                }
            }
        } else if (position > 20) {
            // Same selection styling as the first-row block, for positions from 21 on, skipping
            // next-month fillers.
            if (days.get(position).getDay() >= 15) {
                if (year != DateUtils.getYear() || month != DateUtils.getMonth()
                        || days.get(position).getDay() >= DateUtils.getCurrentDayOfMonth()) {
                    switch (days.get(position).getSelectType()) {
                        case 0:
                        default:
                            holder.date_item.setTextColor(Color.BLACK);
                            holder.date_item.setBackgroundResource(0);
                            holder.area_3.setVisibility(View.GONE);
                            holder.left_bg.setImageResource(0);
                            holder.right_bg.setImageResource(0);
                            break;
                        case 1:// 选中
                            holder.date_item.setTextColor(Color.WHITE);
                            holder.area_1.setTextColor(Color.WHITE);
                            holder.area_2.setTextColor(Color.WHITE);
                            holder.area_3.setVisibility(View.GONE);
                            holder
                                    .date_item_bg
                                    .setBackgroundResource(R.drawable.calendar_select_shape_main);
                            holder.left_bg.setImageResource(0);
                            holder.right_bg.setImageResource(0);

                            break;
                        case 2:// 开始时间
                            holder.date_item.setTextColor(Color.WHITE);
                            holder.area_1.setTextColor(Color.WHITE);
                            holder.area_2.setTextColor(Color.WHITE);
                            holder.area_3.setVisibility(View.GONE);
                            holder.food_tv.setText("开始");
                            holder
                                    .date_item_bg
                                    .setBackgroundResource(R.drawable.calendar_select_shape_main);
                            holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            holder.left_bg.setImageResource(0);
                            break;
                        case 3:// 中间的时间
                            holder.date_item.setTextColor(Color.BLACK);
                            holder.date_item_bg.setBackgroundResource(0);
                            holder.area_3.setVisibility(View.GONE);

                            if (days.get(position).getDayOfWeek() == 0) {
                                holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                                holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            } else if (days.get(position).getDayOfWeek() == 6) {
                                holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                                holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            } else {
                                holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                                holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            }
                            break;
                        case 4:// 结束
                            holder.date_item.setTextColor(Color.WHITE);
                            holder.area_1.setTextColor(Color.WHITE);
                            holder.area_2.setTextColor(Color.WHITE);
                            holder.area_3.setVisibility(View.GONE);
                            holder.food_tv.setText("结束");
                            holder
                                    .date_item_bg
                                    .setBackgroundResource(R.drawable.calendar_select_shape_main);
                            holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            holder.right_bg.setImageResource(0);
                            break;
                    }
                }
            }
        } else {
            // Middle rows use the same styling, with only the past-day test.
            if (year != DateUtils.getYear() || month != DateUtils.getMonth()
                    || days.get(position).getDay() >= DateUtils.getCurrentDayOfMonth()) {
                switch (days.get(position).getSelectType()) {
                    case 0:
                    default:
                        holder.date_item.setTextColor(Color.BLACK);
                        holder.date_item.setBackgroundResource(0);
                        holder.area_3.setVisibility(View.GONE);
                        holder.left_bg.setImageResource(0);
                        holder.right_bg.setImageResource(0);
                        break;
                    case 1:// 选中
                        holder.date_item.setTextColor(Color.WHITE);
                        holder.area_1.setTextColor(Color.WHITE);
                        holder.area_2.setTextColor(Color.WHITE);
                        holder.area_3.setVisibility(View.GONE);
                        holder
                                .date_item_bg
                                .setBackgroundResource(R.drawable.calendar_select_shape_main);
                        holder.left_bg.setImageResource(0);
                        holder.right_bg.setImageResource(0);

                        break;
                    case 2:// 开始时间
                        holder.date_item.setTextColor(Color.WHITE);
                        holder.area_1.setTextColor(Color.WHITE);
                        holder.area_2.setTextColor(Color.WHITE);
                        holder.area_3.setVisibility(View.GONE);
                        holder.food_tv.setText("开始");
                        holder
                                .date_item_bg
                                .setBackgroundResource(R.drawable.calendar_select_shape_main);
                        holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                        holder.left_bg.setImageResource(0);
                        break;
                    case 3:// 中间的时间
                        holder.date_item.setTextColor(Color.BLACK);
                        holder.date_item_bg.setBackgroundResource(0);
                        holder.area_3.setVisibility(View.GONE);

                        if (days.get(position).getDayOfWeek() == 0) {
                            holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                        } else if (days.get(position).getDayOfWeek() == 6) {
                            holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                        } else {
                            holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                            holder.right_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                        }
                        break;
                    case 4:// 结束
                        holder.date_item.setTextColor(Color.WHITE);
                        holder.area_1.setTextColor(Color.WHITE);
                        holder.area_2.setTextColor(Color.WHITE);
                        holder.area_3.setVisibility(View.GONE);
                        holder.food_tv.setText("结束");
                        holder
                                .date_item_bg
                                .setBackgroundResource(R.drawable.calendar_select_shape_main);
                        holder.left_bg.setImageResource(R.drawable.calendar_select_shape_sub);
                        holder.right_bg.setImageResource(0);
                        break;
                }
            }
        }

        // 设置选中事件
        switch (CalendarPool.getInstance().getMode()) {
            // MIX lets a tap toggle a single day or build a two-date range in CalendarPool. Any
            // other mode value than MIX or SINGLE leaves the cell with no click handler.
            case MIX:
                // The handler captures position and reads days at tap time, so it acts on whatever
                // bean is at that index when the tap happens.
                holder.date_item_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Filler taps return at once, and every early return calls
                        // onClickEventExit first so that each Enter is paired with an Exit.
                        if (position < 7) {
                            if (days.get(position).getDay() > 20) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                        } else if (position > 20) {
                            if (days.get(position).getDay() < 15) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                        }

                        // Past days of the current month cannot be selected.
                        if (year == DateUtils.getYear() && month == DateUtils.getMonth()
                                && days.get(position).getDay() < DateUtils.getCurrentDayOfMonth()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        // Tapping a lone selected day deselects it and removes its DateBean from
                        // the pool.
                        if (days.get(position).getSelectType() == 1) {
                            days.get(position).setSelectType(0);
                            GridViewAdater.this.notifyDataSetChanged();
                            LogUtils.e("GridViewAdater", "删除：" + year + "-" + month + "-" + days.get(position).getDay());
                            CalendarPool.getInstance().removeGrid(new DateBean(year, month, days.get(position).getDay()));
                            LogUtils.e("GridViewAdater", "CalendarPool：" + CalendarPool.getInstance().toString());
                        } else if (days.get(position).getSelectType() == 2 ||
                                days.get(position).getSelectType() == 3 ||
                                days.get(position).getSelectType() == 4) {
                            // Tapping any part of an existing range discards the whole selection
                            // through the pool and the listener, then starts over with this day
                            // alone as selectType 1.
                            CalendarPool.getInstance().clear();
                            if (listener != null) {
                                listener.clearAll();
                            }
                            LogUtils.e("GridViewAdater", "添加：" + year + "-" + month + "-" + days.get(position).getDay());
                            CalendarPool.getInstance().addGrid(new DateBean(year, month, days.get(position).getDay()));
                            LogUtils.e("GridViewAdater", "CalendarPool：" + CalendarPool.getInstance().toString());
                            days.get(position).setSelectType(1);
                            GridViewAdater.this.notifyDataSetChanged();
                        } else {
                            // With an empty pool the day becomes a lone selection. With one date
                            // already held, the tap adds the second date and hands off to
                            // setInterval. With two or more, it starts over. For example, tapping
                            // 10, then 15, then 20 gives a pool of [10], then [10, 15], then [20].
                            if (CalendarPool.getInstance().size() < 2) {
                                if (CalendarPool.getInstance().size() == 0) {
                                    LogUtils.e("GridViewAdater", "添加：" + year + "-" + month + "-" + days.get(position).getDay());
                                    CalendarPool.getInstance().addGrid(new DateBean(year, month, days.get(position).getDay()));
                                    LogUtils.e("GridViewAdater", "CalendarPool：" + CalendarPool.getInstance().toString());
                                    days.get(position).setSelectType(1);
                                } else {
                                    // The second date goes into the pool without a selectType
                                    // change here; marking the range is left to setInterval.
                                    LogUtils.e("GridViewAdater", "添加：" + year + "-" + month + "-" + days.get(position).getDay());
                                    CalendarPool.getInstance().addGrid(new DateBean(year, month, days.get(position).getDay()));
                                    LogUtils.e("GridViewAdater", "CalendarPool：" + CalendarPool.getInstance().toString());

                                    if (listener != null) {
                                        listener.setInterval();
                                    }
                                }
                            } else {
                                // A third tap clears both pool and listener first, so the new day
                                // becomes the only entry.
                                LogUtils.e("GridViewAdater", "添加：" + year + "-" + month + "-" + days.get(position).getDay());
                                CalendarPool.getInstance().clear();
                                if (listener != null) {
                                    listener.clearAll();
                                }
                                CalendarPool.getInstance().addGrid(new DateBean(year, month, days.get(position).getDay()));
                                LogUtils.e("GridViewAdater", "CalendarPool：" + CalendarPool.getInstance().toString());
                                days.get(position).setSelectType(1);
                            }
                            // One redraw covers all three pool-size cases above.
                            GridViewAdater.this.notifyDataSetChanged();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            // SINGLE always replaces any earlier selection with the tapped day.
            case SINGLE:
                holder.date_item_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Filler and past-day taps are ignored exactly as in MIX mode.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (position < 7) {
                            if (days.get(position).getDay() > 20) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                        } else if (position > 20) {
                            if (days.get(position).getDay() < 15) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                        }
                        if (year == DateUtils.getYear() && month == DateUtils.getMonth()
                                && days.get(position).getDay() < DateUtils.getCurrentDayOfMonth()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // The pool is cleared before the add, so in this mode it holds only the
                        // tapped day afterwards.
                        CalendarPool.getInstance().clear();
                        if (listener != null) {
                            listener.clearAll();
                        }
                        LogUtils.e("GridViewAdater", "添加：" + year + "-" + month + "-" + days.get(position).getDay());
                        CalendarPool.getInstance().addGrid(new DateBean(year, month, days.get(position).getDay()));
                        LogUtils.e("GridViewAdater", "CalendarPool：" + CalendarPool.getInstance().toString());
                        // The bean is marked and the grid redrawn before the activity is asked to
                        // act on the price.
                        days.get(position).setSelectType(1);
                        GridViewAdater.this.notifyDataSetChanged();

                        // This reads getRoomPriceDetailInfo only when it is non-null, like the
                        // rendering code. isEffective 0 asks the activity to set the price
                        // effective for this position, 1 opens the price edit page, and any other
                        // value does nothing after the selection is made.
                        if (days.get(position).getRoomPriceDetailInfo() != null)
                        switch (days.get(position).getRoomPriceDetailInfo().getIsEffective()){
                            case 0:
                                bmsPriceCalendarActivity.setPriceEffective(position);
                                break;
                            case 1:
                                bmsPriceCalendarActivity.gotoModifyPricePage();
                                break;
                        }

                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            default:
                break;
        }
        // The returned view is always the newly inflated one.
        return convertView;
    }

    // dp 转 px
    protected int dp2px(int dp) {
        // Multiplies dp by the display density and truncates to int, so on a density of 2.0
        // dp2px(16) gives 32, and on 1.5 dp2px(15) gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                .getResources().getDisplayMetrics());
    }

    // sp 转 px
    protected int sp2px(int sp) {
        // Uses the scaled density, which follows the user's font-size setting, and truncates to
        // int like dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context
                .getResources().getDisplayMetrics());
    }
}
