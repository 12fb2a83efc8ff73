/*
 * Binds the reservations of an OrderList to rows of a ListView, and shows one placeholder row when
 * the list is empty. getView reuses rows through a Holder and fills in the status icon, texts,
 * price and stay dates, then builds badge ImageViews from the reservation's flags. The badges are
 * split across two LinearLayouts by a Runnable posted to a Handler, because the width of the first
 * row is only known after layout. A per-bind token kept in the Holder stops a stale Runnable from
 * filling a row that has since been rebound. The static curTab of BMSOrderManagerActivity changes
 * the fallback status icon and the urgency mark, and setData must run before the list queries the
 * adapter.
 */
package com.velralio.merchant.funtion.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.order.modle.OrderList;
import com.velralio.merchant.funtion.order.ui.BMSOrderManagerActivity;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BMSOrderManagerListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read from BMSUtils once, in the constructor.
     */
    private String confirmer;
    private OrderList data;
    /**
     * Stays -1 until setCurrentIndex is called; the adapter only stores it so callers can read it
     * back through getCurrentIndex.
     */
    private int currentIndex = -1;

    public BMSOrderManagerListAdapter(Context context) {
        this.context = context;
        confirmer = BMSUtils.getUserName();
    }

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

        // Reads the tags set by createImageView: "baoliu" and "mianqueren" count as 156 and every
        // other tag counts as 132. These figures are summed and compared against the pixel width
        // of imageLayout1.
        if (iv.getTag().equals("baoliu") || iv.getTag().equals("mianqueren")) {
            return 156;
        } else {
            return 132;
        }
    }

    @Override
    public int getCount() {
        // Reports one item for an empty list so that getView can draw the placeholder row; data
        // must already have been set through setData.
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
        // For an empty list a fresh placeholder is inflated on every call, convertView is ignored,
        // and the parent, which must be a ListView, loses its dividers.
        if (data.reserList.size() == 0) {
            convertView = View.inflate(context, R.layout.bms_empty_layout, null);
            ((TextView) convertView.findViewById(R.id.bms_empty_text)).setText(R.string.bms_no_data);
            ((ListView) parent).setDividerHeight(0);
            // The "empty" tag marks the placeholder so that a later data bind does not treat it as
            // a row that holds a Holder.
            convertView.setTag("empty");
        } else {
            ((ListView) parent).setDividerHeight(1);
            final Holder holder;
            // A new row is inflated when there is nothing to recycle or the recycled view is the
            // placeholder; otherwise the Holder stored in the tag is reused.
            if (convertView == null || convertView.getTag().equals("empty")) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.bms_order_manager_list_item, null);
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
                holder.backbutton = (Button) convertView.findViewById(R.id.backbutton);
                holder.backView = convertView.findViewById(R.id.back);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                // Badges are added asynchronously, so a recycled row still holds the previous
                // item's badges; both rows must be emptied before the new bind.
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
                    // On tab 0 an unknown status borrows the status-1 icons.
                    if (BMSOrderManagerActivity.curTab == 0) {
                        holder.type_icon.setVisibility(View.VISIBLE);
                        if (confirmReser.reserTypeInteger == 0) {
                            holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_0);
                        } else if (confirmReser.reserTypeInteger == 1) {
                            holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_1);
                        } else {
                            holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_2);
                        }
                    } else {
                        holder.type_icon.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

            // The hotel name with a trailing slash appears only for group or supplier accounts;
            // otherwise the text is cleared so a recycled row shows nothing left over.
            if (BMSUtils.isGroupAccount() || BMSUtils.isSupplierAccount()) {
                holder.hotel_name.setVisibility(View.VISIBLE);
                holder.hotel_name.setText(confirmReser.hotelName + "/");
            } else {
                holder.hotel_name.setVisibility(View.GONE);
                holder.hotel_name.setText("");
            }

            holder.room_type.setText(confirmReser.roomTypeName);
            holder.rp_name.setText(confirmReser.ratePlanName);
            // The room count gets the literal suffix 间 appended.
            holder.room_count.setText(confirmReser.roomCount + "间");
            holder.order_no.setText(confirmReser.reserveNo);
            holder.customer_name.setText(confirmReser.guestName);
            holder.sum_price.setVisibility(View.VISIBLE);
            holder.currency.setVisibility(View.VISIBLE);
            // The price is rounded half up to two decimals and a whole-number result loses its
            // ".00". For example, 300 becomes "300.00" and then "300", while 99.5 stays "99.50".
            BigDecimal bigDecimal = new BigDecimal(confirmReser.sumPrice);
            String p = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            if (p.endsWith(".00")) {
                p = p.replace(".00", "");
            }
            holder.sum_price.setText(p);
            holder.currency.setText(confirmReser.currency);
            // The urgency mark starts hidden on every bind; only tab 0 may show it below.
            holder.ji.setVisibility(View.INVISIBLE);

            Calendar beginDate = Calendar.getInstance();
            beginDate.setTimeInMillis(confirmReser.arriveDate);
            Calendar overDate = Calendar.getInstance();
            overDate.setTimeInMillis(confirmReser.leaveDate);
            // Both dates are formatted in GMT+8 whatever the device zone is. The string joins the
            // arrival date, timeLate, the literal 至, the departure date, 住, and the count from
            // DateTimeUtils.getIntervalTimes followed by 晚.
            String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(beginDate, TimeZone.getTimeZone("GMT+8")) + " " + confirmReser.timeLate + "至" + DateTimeUtils.formatCalendarToDateStringForTimeZone(overDate, TimeZone.getTimeZone("GMT+8")) + " 住"
                    + DateTimeUtils.getIntervalTimes(beginDate, overDate) + "晚";
            holder.time.setText(time);
            if (BMSOrderManagerActivity.curTab == 0) {
                if (confirmReser.isUrgency) {
                    holder.ji.setVisibility(View.VISIBLE);
                } else {
                    holder.ji.setVisibility(View.INVISIBLE);
                }
            }
            holder.hasDragonCoin.setVisibility(View.GONE);
            // Badges are built in a fixed order, and that order is also their left-to-right order
            // in the rows; isImageCreated guards each add by tag.
            final ArrayList<ImageView> images = new ArrayList<>();

            // Inventory types 1, 2 and 3 share one badge.
            if (confirmReser.inventoryTypeInteger == 1 || confirmReser.inventoryTypeInteger == 2 || confirmReser.inventoryTypeInteger == 3) {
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

            // imageLayout1 is made visible before layout because a GONE view is measured at zero
            // width, and the posted Runnable waits for a non-zero width.
            holder.backView.setVisibility(View.GONE);
            holder.imageLayout1.setVisibility(View.VISIBLE);
            // Each bind gets a fresh token. The posted Runnable compares it by reference with
            // holder.bindToken and quits if the row has been rebound in the meantime.
            final Object token = new Object();
            holder.bindToken = token;

            // new Handler() binds to the looper of the calling thread, so the Runnable runs after
            // the current layout pass on that same thread.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    if (holder.bindToken != token) {
                        return;
                    }

                    // wait until the first badge row has been measured
                    if (holder.imageLayout1.getWidth() == 0) {
                        // A retry reposts this same Runnable, so the token check above runs again
                        // on every attempt.
                        new Handler().postDelayed(this, 50);
                        return;
                    }
                    int width = holder.imageLayout1.getWidth();
                    // temp is a running total that only grows, so once one badge overflows, every
                    // later badge also goes to the second row. For example, with a width of 400
                    // and badges of 156, 132 and 132, the totals 156 and 288 stay on the first row
                    // and 420 goes to the second.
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

                    // The second row is shown only if it received badges; with no badges at all,
                    // both rows are hidden.
                    if (holder.imageLayout1.getChildCount() > 0) {
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        if (holder.imageLayout2.getChildCount() > 0) {
                            holder.imageLayout2.setVisibility(View.VISIBLE);
                        } else {
                            holder.imageLayout2.setVisibility(View.GONE);
                        }
                    } else {

                        holder.imageLayout1.setVisibility(View.GONE);
                        holder.imageLayout2.setVisibility(View.GONE);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Parses key as a JSON object and returns its "value" string. It returns an empty string when
     * parsing fails or the field is absent, since both cases throw JSONException.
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
     * Maps a known tag to its drawable and stores the same tag on the view, where
     * getImageViewWidth and isImageCreated read it. Any other tag gives a view with no image and
     * no tag.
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
        // Right padding of 20 pixels separates neighbouring badges in a row.
        imageview.setPadding(0, 0, 20, 0);
        return imageview;
    }

    boolean isImageCreated(ArrayList<ImageView> images, String tag) {
        for (int i = 0; i < images.size(); i++) {
            // Tags are compared without regard to case, and the loop returns true on the first
            // match.
            if (images.get(i).getTag().toString().equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag.
     */
    private class Holder {
        ImageView type_icon, ji;
        LinearLayout imageLayout1, imageLayout2;
        TextView hotel_name, customer_name, order_no, sum_price, currency, room_count, room_type, rp_name, time;
        ImageView hasDragonCoin;
        Button backbutton;
        public View backView;
        /**
         * Identity of the most recent bind, compared by reference inside the posted Runnable.
         */
        Object bindToken;
    }
}
