/*
 * Renders order search results as list rows, or a single placeholder row when the result list is
 * empty. setData supplies the OrderList whose reserList drives both getCount and getView, while
 * setCurrentIndex and getCurrentIndex only store an index for callers. Each bound row gets a
 * status icon, the order texts, a stay summary, and a set of tagged badge icons that a posted task
 * later splits across two horizontal rows by estimated width. Holder objects cached in each row's
 * tag carry the views, and their pendingImages field ties each posted task to the binding that
 * created it.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.OrderList;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BMSOrderSearchResultAdapter extends BaseAdapter {

    /**
     * Starts at -1; the adapter only stores and returns this value and does not use it when
     * binding rows.
     */
    private int currentIndex = -1;

    /**
     * Must be set through setData before the list asks for counts or views, because getCount and
     * getView read data.reserList directly.
     */
    private OrderList data;

    private Context context;

    public BMSOrderSearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setData(OrderList data) {
        this.data = data;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Estimates a badge's horizontal space from its tag alone, not from its measured size: 20 for
     * the right padding set in createImageView, plus 136 for "baoliu" or "mianqueren" and 112 for
     * every other tag. So "baoliu" counts as 156 and "yufu" as 132.
     */
    private int getImageViewWidth(ImageView iv) {
        int width = 20;

        if (iv.getTag().equals("baoliu") || iv.getTag().equals("mianqueren")) {
            width += 136;
        } else {
            width += 112;
        }

        return width;
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list so that getView can show the no-data placeholder.
        return data.reserList.size() == 0 ? 1 : data.reserList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.reserList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        Holder holder;
        // For an empty result a fresh placeholder is inflated on each call and the list divider is
        // hidden; the String tag "empty" marks the view so it is never cast to Holder later.
        if (data.reserList.size() == 0) {
            view = View.inflate(context,
                    R.layout.bms_empty_layout, null);
            TextView temp = (TextView) view.findViewById(R.id.bms_empty_text);
            temp.setText(R.string.bms_no_data);
            ((ListView)parent).setDividerHeight(0);
            view.setTag("empty");
        } else {
            ((ListView)parent).setDividerHeight(1);
            // A recycled row is reused only if it carries a Holder; a placeholder tagged "empty"
            // would fail the cast, so a new item layout is inflated instead.
            if (convertView != null && (!convertView.getTag().equals("empty"))) {
                holder = (Holder) convertView.getTag();
                // Clears the badges left over from the order this row showed before; the posted
                // task below adds the new set.
                holder.imageLayout1.removeAllViews();
                holder.imageLayout2.removeAllViews();
            } else {
                holder = new Holder();
                convertView = View.inflate(context,
                        R.layout.bms_order_search_result_item, null);
                holder.type_icon = (ImageView) convertView.findViewById(R.id.type_icon);
                holder.ji = (ImageView) convertView.findViewById(R.id.ji);
                holder.imageLayout1 = (LinearLayout) convertView.findViewById(R.id.imageLayout1);
                holder.imageLayout2 = (LinearLayout) convertView.findViewById(R.id.imageLayout2);
                holder.hotel_name = (TextView) convertView.findViewById(R.id.hotel_name);
                holder.currency = (TextView) convertView.findViewById(R.id.currency);
                holder.sum_price = (TextView) convertView.findViewById(R.id.sum_price);
                holder.room_type = (TextView) convertView.findViewById(R.id.room_type);
                holder.rp_name = (TextView) convertView.findViewById(R.id.rp_name);
                holder.room_count = (TextView) convertView.findViewById(R.id.room_count);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.customer_name = (TextView) convertView.findViewById(R.id.customer_name);
                holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
                holder.hasDragonCoin = (ImageView) convertView.findViewById(R.id.hasDragonCoin);
                convertView.setTag(holder);

            }

            OrderList.ConfirmReser confirmReser = data.reserList.get(position);

            // Status 1 picks one of three icons by reservation type (0, 1, or any other value);
            // statuses 2 to 7 each have a single icon; any other status hides the icon with
            // INVISIBLE, which keeps its space in the layout.
            switch (confirmReser.reserveStatusInteger) {
                case 1:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    if (confirmReser.reserTypeInteger == 0)
                        holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_0);
                    else if (confirmReser.reserTypeInteger == 1)
                        holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_1);
                    else
                        holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_2);
                    break;
                case 2:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    holder.type_icon.setImageResource(R.drawable.icon_reserve_status_2);
                    break;
                case 3:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    holder.type_icon.setImageResource(R.drawable.icon_reserve_status_3);
                    break;
                case 4:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    holder.type_icon.setImageResource(R.drawable.icon_reserve_status_4);
                    break;
                case 5:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    holder.type_icon.setImageResource(R.drawable.icon_reserve_status_5);
                    break;
                case 6:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    holder.type_icon.setImageResource(R.drawable.icon_reserve_status_6);
                    break;
                case 7:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    holder.type_icon.setImageResource(R.drawable.icon_reserve_status_7);
                    break;
                default:
                    holder.type_icon.setVisibility(View.INVISIBLE);
                    break;
            }

            holder.hotel_name.setText(confirmReser.hotelName);
            holder.room_type.setText(confirmReser.roomTypeName);
            holder.rp_name.setText(confirmReser.ratePlanName);
            // Shows the room count followed by the literal 间, so a count of 2 gives "2间".
            holder.room_count.setText(new StringBuilder().append(confirmReser.roomCount).append("间").toString());
            holder.order_no.setText(confirmReser.reserveNo);
            holder.customer_name.setText(confirmReser.guestName);
            holder.sum_price.setVisibility(View.VISIBLE);
            holder.currency.setVisibility(View.VISIBLE);
            // Rounds the total half-up to two decimals, so 99.5 is shown as "99.50".
            holder.sum_price.setText(new BigDecimal(confirmReser.sumPrice)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            holder.currency.setText(confirmReser.currency);
            // Reset first so a recycled row never keeps a visible mark from its previous order;
            // only reservation type 0 can turn it on below.
            holder.ji.setVisibility(View.INVISIBLE);

            // Both dates are formatted in GMT+0 rather than the device zone. The text follows the
            // pattern "arrive timeLate至leave住N晚", where N comes from
            // DateTimeUtils.getIntervalTimes on the same two calendars.
            Calendar arriveDate = Calendar.getInstance();
            arriveDate.setTimeInMillis(confirmReser.arriveDate);
            Calendar leaveDate = Calendar.getInstance();
            leaveDate.setTimeInMillis(confirmReser.leaveDate);
            String time = new StringBuilder().append(DateTimeUtils.formatCalendarToDateStringForTimeZone(arriveDate, TimeZone.getTimeZone("GMT+0"))).append(" ").append(confirmReser.timeLate)
                    .append("至").append(DateTimeUtils.formatCalendarToDateStringForTimeZone(leaveDate, TimeZone.getTimeZone("GMT+0"))).append("住").append(DateTimeUtils.getIntervalTimes(arriveDate, leaveDate))
                    .append("晚").toString();

            holder.time.setText(time);

            if (confirmReser.reserTypeInteger == 0) {
                if (OrderList.checkisUrgency(confirmReser.arriveDate, confirmReser.timeLate)) {
                    holder.ji.setVisibility(View.VISIBLE);
                } else {
                    holder.ji.setVisibility(View.INVISIBLE);
                }
            }

            //-- 是否有龙币
            holder.hasDragonCoin.setVisibility(View.GONE);

            // Badges are collected in a fixed order (baoliu, zhilian, yufu, mianqueren, shouwan,
            // yidanyijie), which is also the order in which the posted task fills the rows.
            // isImageCreated ensures each tag is added at most once.
            ArrayList<ImageView> images = new ArrayList<ImageView>();

            // Inventory types 1, 2 and 3 all map to the same "baoliu" badge.
            if (confirmReser.inventoryTypeInteger == 1 || confirmReser.inventoryTypeInteger == 2
                    || confirmReser.inventoryTypeInteger == 3) {
                if (!isImageCreated(images, "baoliu")) {
                    images.add(createImageView("baoliu"));
                }
            }

            if (confirmReser.isDCReserve) {
                if (!isImageCreated(images, "zhilian")) {
                    images.add(createImageView("zhilian"));
                }
            }

            if (confirmReser.paymentInteger == 0) {
                if (!isImageCreated(images, "yufu")) {
                    images.add(createImageView("yufu"));
                }
            }

            if (confirmReser.isFreeConfirm) {
                if (!isImageCreated(images, "mianqueren")) {
                    images.add(createImageView("mianqueren"));
                }
            }

            if (confirmReser.guaranteeQuotaTypeInteger == 1) {
                if (!isImageCreated(images, "shouwan")) {
                    images.add(createImageView("shouwan"));
                }
            }

            // This badge needs both the order's flag and the global BMSUtils.isOneSettlement
            // switch.
            if (confirmReser.isOneSettlement && BMSUtils.isOneSettlement()) {
                if (!isImageCreated(images, "yidanyijie")) {
                    images.add(createImageView("yidanyijie"));
                }
            }

            // Recorded on the holder so that a task posted by an earlier binding of this row can
            // tell it is stale, because a later bind replaces the list reference.
            holder.pendingImages = images;
            // A final copy is needed because the anonymous Runnable may only capture effectively
            // final locals, and holder is assigned in two branches.
            final Holder holder1 = holder;

            // Waits until the first row has been laid out, then wraps the icons that don't fit into the second row
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // Skips the task once the row has been rebound to another order.
                    if (holder1.pendingImages != images) {
                        return;
                    }
                    // Retries in 50 ms steps until the first row has a width, without blocking the
                    // thread so the layout can run.
                    if (holder1.imageLayout1.getWidth() == 0) {
                        // The row must be made VISIBLE here, because a row left GONE by an earlier
                        // binding would never be measured and its width would stay 0.
                        holder1.imageLayout1.setVisibility(View.VISIBLE);
                        holder1.imageLayout1.postDelayed(this, 50);
                        return;
                    }
                    int layoutWidht = holder1.imageLayout1.getWidth();

                    int width = 0;

                    // Widths are summed cumulatively, so once one badge overflows the first row,
                    // every later badge goes to the second. Example with a 400-wide row: baoliu
                    // brings the sum to 156, zhilian to 288 and yufu to 420, so the first two go
                    // to row one and yufu goes to row two.
                    for (ImageView iv : images) {

                        width += getImageViewWidth(iv);

                        if (layoutWidht >= width) {
                            holder1.imageLayout1.addView(iv);
                        } else {
                            holder1.imageLayout2.addView(iv);
                        }
                        Log.print(new StringBuilder().append(layoutWidht).append("----->").append(width)
                                .toString());
                    }

                    // Row two is shown only when both rows have children; when row one has no
                    // badge, both rows are hidden.
                    if (holder1.imageLayout1.getChildCount() > 0) {
                        holder1.imageLayout1.setVisibility(View.VISIBLE);
                        if (holder1.imageLayout2.getChildCount() > 0) {
                            holder1.imageLayout2.setVisibility(View.VISIBLE);
                        } else {
                            holder1.imageLayout2.setVisibility(View.GONE);
                        }
                    } else {
                        holder1.imageLayout1.setVisibility(View.GONE);
                        holder1.imageLayout2.setVisibility(View.GONE);
                    }

                }

            });

            view = convertView;
        }

        return view;
    }

    /**
     * Returns the "value" string of a JSON text, or "" when parsing fails or the key is absent,
     * since org.json's getString throws in both cases.
     */
    private String getValue(String data) {
        String value = "";
        try {
            value = new JSONObject(data).getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds a badge for one of the six known tags, with the matching drawable and the same tag;
     * an unknown tag gets neither an image nor a tag. The 20 px right padding spaces the badges
     * apart and is part of getImageViewWidth's estimate.
     */
    ImageView createImageView(String tag) {
        ImageView imageView = new ImageView(context);
        if (tag.equals("baoliu")) {
            imageView.setImageResource(R.drawable.baoliu);
            imageView.setTag("baoliu");
        } else if (tag.equals("zhilian")) {
            imageView.setImageResource(R.drawable.zhilian);
            imageView.setTag("zhilian");
        } else if (tag.equals("yufu")) {
            imageView.setImageResource(R.drawable.yufu);
            imageView.setTag("yufu");
        } else if (tag.equals("mianqueren")) {
            imageView.setImageResource(R.drawable.mianqueren);
            imageView.setTag("mianqueren");
        } else if (tag.equals("shouwan")) {
            imageView.setImageResource(R.drawable.shouwan);
            imageView.setTag("shouwan");
        } else if (tag.equals("yidanyijie")) {
            imageView.setImageResource(R.drawable.yidanyijie);
            imageView.setTag("yidanyijie");
        }
        imageView.setPadding(0, 0, 20, 0);
        return imageView;
    }

    /**
     * A linear search that returns true when any badge in the list already carries the given tag.
     */
    boolean isImageCreated(ArrayList<ImageView> arrays, String tag) {
        for (int index = 0; index < arrays.size(); index++) {
            if (arrays.get(index).getTag().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cached as the item view's tag; pendingImages holds the badge list from the most recent bind
     * of that row.
     */
    private class Holder {
        public ImageView type_icon;
        public ImageView ji;
        public ImageView hasDragonCoin;

        public LinearLayout imageLayout1;
        public LinearLayout imageLayout2;
        public ArrayList<ImageView> pendingImages;
        public TextView hotel_name;
        public TextView currency;
        public TextView sum_price;
        public TextView room_type;
        public TextView rp_name;
        public TextView room_count;
        public TextView time;
        public TextView customer_name;
        public TextView order_no;
    }
}
