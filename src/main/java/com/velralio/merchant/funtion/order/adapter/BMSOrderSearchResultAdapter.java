/*
 * Binds the reservations of an OrderList to rows of a ListView of search results, and shows one
 * placeholder row when nothing is found. getView recycles rows through a Holder and fills in the
 * status icon, hotel, room, guest, price and stay dates, then builds badge ImageViews from the
 * reservation's flags. A Runnable stored in holder.pending is posted to a Handler and splits the
 * badges over two LinearLayouts once the first layout has a measured width. A Runnable that is no
 * longer the holder's pending one does nothing, so rebinding a recycled row cancels its earlier
 * badge work. setData must run before the list queries the adapter.
 */
package com.velralio.merchant.funtion.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.order.modle.OrderList;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BMSOrderSearchResultAdapter extends BaseAdapter {
    private Context context;
    private OrderList data;
    /**
     * Stays -1 until setCurrentIndex is called; the adapter only stores it so callers can read it
     * back through getCurrentIndex.
     */
    private int currentIndex = -1;

    public BMSOrderSearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference; getView and getCount read data live on each call.
     */
    public void setData(OrderList data) {
        this.data = data;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    // Fixed widths used to decide whether a badge still fits on the first row
    private int getImageViewWidth(ImageView iv) {
        // Badges tagged "baoliu" and "mianqueren" count as 156 and all others as 132. The sum is
        // compared against the pixel width of imageLayout1.
        if (iv.getTag().equals("baoliu") || iv.getTag().equals("mianqueren")) {
            return 156;
        } else {
            return 132;
        }
    }

    @Override
    public int getCount() {
        // An empty result still reports one item so that getView can draw the placeholder row.
        if (data.reserList.size() == 0) {
            return 1;
        } else
            return data.reserList.size();
    }

    @Override
    public Object getItem(int position) {
        return data.reserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // For an empty result a new placeholder is inflated on every call, convertView is ignored,
        // and the parent, which must be a ListView, loses its dividers.
        if (data.reserList.size() == 0) {
            convertView = View.inflate(context, R.layout.bms_empty_layout, null);
            ((TextView) convertView.findViewById(R.id.bms_empty_text)).setText(R.string.bms_no_search);
            ((ListView) parent).setDividerHeight(0);
            // The "empty" tag lets the reuse check below tell the placeholder apart from a row
            // that holds a Holder.
            convertView.setTag("empty");
        } else {
            ((ListView) parent).setDividerHeight(1);
            final Holder holder;
            // A new row is inflated when there is nothing to recycle or the recycled view is the
            // placeholder; otherwise the Holder is taken from the tag.
            if (convertView == null || convertView.getTag().equals("empty")) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.bms_order_search_result_item, null);
                holder.type_icon = (ImageView) convertView.findViewById(R.id.type_icon);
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
            } else {
                holder = (Holder) convertView.getTag();
                // Badges from the previous bind stay in the layouts of a recycled row until they
                // are removed here.
                holder.imageLayout1.removeAllViews();
                holder.imageLayout2.removeAllViews();
            }

            OrderList.ConfirmReser confirmReser = data.reserList.get(position);

            // Status 1 picks one of three icons by reserTypeInteger (0, 1, or anything else), and
            // statuses 2 to 7 each have a single icon.
            switch (confirmReser.reserveStatusInteger) {
                case 1:
                    holder.type_icon.setVisibility(View.VISIBLE);
                    if (confirmReser.reserTypeInteger == 0) {
                        holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_0);
                    } else if (confirmReser.reserTypeInteger == 1) {
                        holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_1);
                    } else {
                        holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_2);
                    }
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
                    // Any other status keeps the icon's space in the row but shows nothing.
                    holder.type_icon.setVisibility(View.INVISIBLE);
                    break;
            }

            // The hotel name with a trailing slash is shown for every account.
            holder.hotel_name.setText(confirmReser.hotelName + "/");
            holder.room_type.setText(confirmReser.roomTypeName);
            holder.rp_name.setText(confirmReser.ratePlanName);
            holder.room_count.setText(confirmReser.roomCount + "间");
            holder.order_no.setText(confirmReser.reserveNo);
            // Surrounding whitespace is trimmed from the guest name, so guestName must not be null
            // here.
            holder.customer_name.setText(confirmReser.guestName.trim());
            holder.sum_price.setVisibility(View.VISIBLE);
            holder.currency.setVisibility(View.VISIBLE);
            // The price is rounded half up to two decimals and a whole-number result drops ".00".
            // For example, 300 becomes "300.00" and then "300", while 12.5 stays "12.50".
            BigDecimal bigDecimal = new BigDecimal(confirmReser.sumPrice);
            String p = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            if (p.endsWith(".00")) {
                p = p.replace(".00", "");
            }
            holder.sum_price.setText(p);
            holder.currency.setText(confirmReser.currency);

            Calendar beginDate = Calendar.getInstance();
            beginDate.setTimeInMillis(confirmReser.arriveDate);
            Calendar overDate = Calendar.getInstance();
            overDate.setTimeInMillis(confirmReser.leaveDate);
            // Both dates are formatted in GMT+8. The string joins the arrival date, timeLate, the
            // literal 至, the departure date, 住, and the count from DateTimeUtils.getIntervalTimes
            // followed by 晚.
            String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(beginDate, TimeZone.getTimeZone("GMT+8")) + " " + confirmReser.timeLate + "至" + DateTimeUtils.formatCalendarToDateStringForTimeZone(overDate, TimeZone.getTimeZone("GMT+8")) + "住"
                    + DateTimeUtils.getIntervalTimes(beginDate, overDate) + "晚";
            holder.time.setText(time);

            // hasDragonCoin is hidden on every bind.
            holder.hasDragonCoin.setVisibility(View.GONE);
            // Badges are built in a fixed order, which is also their left-to-right order in the
            // rows; each add is skipped if a badge with the same tag is already in the list.
            final ArrayList<ImageView> images = new ArrayList<>();

            // Inventory types 1, 2 and 3 share one badge.
            if (confirmReser.inventoryTypeInteger == 1 || confirmReser.inventoryTypeInteger == 2
                    || confirmReser.inventoryTypeInteger == 3) {
                if (!isImageCreated(images, "baoliu"))
                    images.add(createImageView("baoliu"));
            }
            if (confirmReser.isDCReserve) {
                if (!isImageCreated(images, "zhilian"))
                    images.add(createImageView("zhilian"));
            }
            if (confirmReser.paymentInteger == 0) {
                if (!isImageCreated(images, "yufu"))
                    images.add(createImageView("yufu"));
            }
            if (confirmReser.isFreeConfirm) {
                if (!isImageCreated(images, "mianqueren"))
                    images.add(createImageView("mianqueren"));
            }
            // Guarantee types 1 and 2 exclude each other, so at most one of these two badges is
            // added.
            if (confirmReser.guaranteeQuotaTypeInteger == 1) {
                if (!isImageCreated(images, "shouwan"))
                    images.add(createImageView("shouwan"));
            } else if (confirmReser.guaranteeQuotaTypeInteger == 2) {
                if (!isImageCreated(images, "quane"))
                    images.add(createImageView("quane"));
            }
            if (confirmReser.isTimely) {
                if (!isImageCreated(images, "jishi"))
                    images.add(createImageView("jishi"));
            }
            // This badge needs both the reservation's flag and the account-level setting from
            // BMSUtils.
            if (confirmReser.isOneSettlement && BMSUtils.isOneSettlement()) {
                if (!isImageCreated(images, "yidanyijie"))
                    images.add(createImageView("yidanyijie"));
            }
            // Runs after layout so the width of imageLayout1 is available. While the width is
            // still zero, it posts itself again after 50 ms.
            final Handler handler = new Handler();
            // The Runnable is stored in the holder before it is posted, so each run, including a
            // retry, can check whether it is still the latest one for this row.
            holder.pending = new Runnable() {

                @Override
                public void run() {
                    // A later bind of the same recycled row has replaced holder.pending, so this
                    // older run must not add its badges.
                    if (holder.pending != this) {
                        return;
                    }

                    // wait until the first badge row has been measured
                    if (holder.imageLayout1.getWidth() == 0) {
                        handler.postDelayed(this, 50);
                        return;
                    }
                    int width = holder.imageLayout1.getWidth();
                    // temp only grows, so after the first overflow all remaining badges go to the
                    // second row. For example, with a width of 300 and badges of 132, 156 and 132,
                    // the totals 132 and 288 stay on the first row and 420 goes to the second.
                    int temp = 0;
                    for (ImageView img : images) {
                        temp += getImageViewWidth(img);
                        if (width >= temp) {
                            holder.imageLayout1.addView(img);
                        } else {
                            holder.imageLayout2.addView(img);
                        }
                        LogUtils.print(width + "----->" + temp);
                    }

                    // The second row is shown only if it received badges; with no badges, both
                    // rows are hidden.
                    if (holder.imageLayout1.getChildCount() > 0) {
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        if (holder.imageLayout2.getChildCount() > 0) {
                            holder.imageLayout2.setVisibility(View.VISIBLE);
                        } else
                            holder.imageLayout2.setVisibility(View.GONE);
                    } else {

                        holder.imageLayout1.setVisibility(View.GONE);
                        holder.imageLayout2.setVisibility(View.GONE);
                    }
                }
            };
            handler.post(holder.pending);
        }
        return convertView;
    }

    /**
     * Parses key as a JSON object and returns its "value" string. It returns an empty string when
     * parsing fails or the field is absent.
     */
    private String getValue(String key) {
        String value = "";
        try {
            JSONObject object = new JSONObject(key);
            value = object.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Maps a known tag to its drawable and stores the same tag on the view for the width and
     * duplicate checks. Any other tag gives a view with no image and no tag.
     */
    ImageView createImageView(String tag) {
        ImageView imageview = new ImageView(context);
        if (tag.equals("baoliu")) {
            imageview.setImageResource(R.drawable.baoliu);
            imageview.setTag("baoliu");
        } else if (tag.equals("zhilian")) {
            imageview.setImageResource(R.drawable.zhilian);
            imageview.setTag("zhilian");
        } else if (tag.equals("yufu")) {
            imageview.setImageResource(R.drawable.yufu);
            imageview.setTag("yufu");
        } else if (tag.equals("mianqueren")) {
            imageview.setImageResource(R.drawable.mianqueren);
            imageview.setTag("mianqueren");
        } else if (tag.equals("shouwan")) {
            imageview.setImageResource(R.drawable.shouwan);
            imageview.setTag("shouwan");
        } else if (tag.equals("yidanyijie")) {
            imageview.setImageResource(R.drawable.yidanyijie);
            imageview.setTag("yidanyijie");
        } else if (tag.equals("quane")) {
            imageview.setImageResource(R.drawable.quane);
            imageview.setTag("quane");
        } else if (tag.equals("jishi")) {
            imageview.setImageResource(R.drawable.jishi);
            imageview.setTag("jishi");
        }
        // Right padding of 20 pixels separates neighbouring badges.
        imageview.setPadding(0, 0, 20, 0);
        return imageview;
    }

    boolean isImageCreated(ArrayList<ImageView> images, String tag) {
        for (int i = 0; i < images.size(); i++) {
            // Tags are compared with exact, case-sensitive equality, and the loop returns true on
            // the first match.
            if (images.get(i).getTag().equals(tag))
                return true;
        }
        return false;
    }

    /**
     * Caches one row's child views; it is kept as the row view's tag.
     */
    private class Holder {
        ImageView type_icon;
        LinearLayout imageLayout1, imageLayout2;
        TextView hotel_name, customer_name, order_no, sum_price, currency, room_count, room_type, rp_name, time;
        ImageView hasDragonCoin;
        /**
         * The Runnable most recently posted for this row, compared by reference to drop older
         * runs.
         */
        Runnable pending;
    }
}
