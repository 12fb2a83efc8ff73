/*
 * Binds reservations from OrderListBackup to list rows, or to a single "no data" row when the list
 * is empty. getView ignores convertView and inflates a new row and Holder on every call. Type,
 * inventory, payment and guarantee strings come from a parallel list chosen by position; they pick
 * the status icon and up to five tag icons, which a posted task later spreads over two rows by
 * width. For "New" orders, the arrival moment is compared with the server time stored in the data,
 * to flag arrivals due within the next hour.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.OrderListBackup;
import com.velralio.merchant.utils.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BMSOrderManagerListAdapterBackup extends BaseAdapter {

	private OrderListBackup data;

	private Context context;
	/**
	 * Icon views for the row being bound; getView replaces all five on each call, and
	 * getImageViewWidth identifies icons by comparing against these fields.
	 */
	private ImageView baoliu, zhilian, yufu, mianqueren, shouwan;

	public BMSOrderManagerListAdapterBackup(Context context) {
		this.context = context;
	}

	public void setData(OrderListBackup data) {
		this.data = data;
	}

	/**
	 * Width estimate: 20 + 112 + 24 = 156 when the icon is the object held in baoliu or
	 * mianqueren, and 20 + 112 - 1 = 131 for any other. The comparison is by reference, so it
	 * matches only the objects the fields hold at the moment of the call.
	 */
	private int getImageViewWidth(ImageView iv) {
		int width = 20;
		if (iv == baoliu || iv == mianqueren) {
			width += 112 + 24;
		} else {
			width += 112 - 1;
		}
		return width;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so getView is called to show the "no data"
		// placeholder.
		return data.reserList.size() == 0 ? 1 : data.reserList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.print("getView position--->" + position);
		View view = null;
		final Holder holder;
		if (data.reserList.size() == 0) {
			view = View.inflate(context, R.layout.bms_empty_layout, null);
			TextView tvEmpty = (TextView) view.findViewById(R.id.bms_empty_text);
			tvEmpty.setText(R.string.bms_no_data);
		} else {
			// Every call inflates a fresh row, so nothing from an earlier order can remain in the
			// views.
			holder = new Holder();
			view = View.inflate(context, R.layout.bms_order_manager_list_item,
					null);
			holder.type_icon = (ImageView) view.findViewById(R.id.type_icon);
			holder.ji = (ImageView) view.findViewById(R.id.ji);
			holder.imageLayout1 = (LinearLayout) view
					.findViewById(R.id.imageLayout1);
			holder.imageLayout2 = (LinearLayout) view
					.findViewById(R.id.imageLayout2);
			holder.hotel_name = (TextView) view.findViewById(R.id.hotel_name);
			holder.room_type = (TextView) view.findViewById(R.id.room_type);
			holder.rp_name = (TextView) view.findViewById(R.id.rp_name);
			holder.room_count = (TextView) view.findViewById(R.id.room_count);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.customer_name = (TextView) view
					.findViewById(R.id.customer_name);
			holder.order_no = (TextView) view.findViewById(R.id.order_no);
			view.setTag(holder);

			OrderListBackup.ConfirmReser confirmReser = data.reserList
					.get(position);

			OrderListBackup.ReserListTypeStrings reserListTypeStrings = null;
			// Type strings come from whichever of the two lists is longer, and from
			// searchReserveEnumString on a tie; position indexes into that list, so it needs an
			// entry for every reserList row.
			if (data.reserListTypeStrings.size() > data.searchReserveEnumString
					.size()) {
				reserListTypeStrings = data.reserListTypeStrings.get(position);
			} else {
				reserListTypeStrings = data.searchReserveEnumString
						.get(position);
			}

			String reserType = reserListTypeStrings.reserType;

			// "New" and "Change" each have their own icon; any other value shows the cancel icon.
			if (reserType.equals("New")) {
				holder.type_icon.setImageResource(R.drawable.bms_order_new);
			} else if (reserType.equals("Change")) {
				holder.type_icon.setImageResource(R.drawable.bms_order_updata);
			} else {
				holder.type_icon.setImageResource(R.drawable.bms_order_cancel);
			}

			// The flag stays hidden unless the urgency check below shows it, which happens only
			// for "New" orders whose two times both parse.
			holder.ji.setVisibility(View.INVISIBLE);
			// New icon objects are created for each row, because a view can have only one parent
			// and every row adds its own.
			baoliu = new ImageView(context);
			zhilian = new ImageView(context);
			yufu = new ImageView(context);
			mianqueren = new ImageView(context);
			shouwan = new ImageView(context);
			baoliu.setImageResource(R.drawable.baoliu);
			zhilian.setImageResource(R.drawable.zhilian);
			yufu.setImageResource(R.drawable.yufu);
			mianqueren.setImageResource(R.drawable.mianqueren);
			shouwan.setImageResource(R.drawable.shouwan);
			baoliu.setPadding(0, 0, 20, 0);
			zhilian.setPadding(0, 0, 20, 0);
			yufu.setPadding(0, 0, 20, 0);
			mianqueren.setPadding(0, 0, 20, 0);
			shouwan.setPadding(0, 0, 20, 0);

			final ArrayList<ImageView> images = new ArrayList<ImageView>();
			String inventoryType = reserListTypeStrings.inventoryType;
			// Any of the inventory types "Add", "Contract" or "Buyout" gives the baoliu icon; the
			// icons are added in a fixed order, which is also the order in which they fill the
			// rows.
			if (inventoryType.equals("Add")
					|| inventoryType.equals("Contract")
					|| inventoryType.equals("Buyout")) {
				images.add(baoliu);
			}
			if (confirmReser.isDCReserve) {
				images.add(zhilian);
			}
			String payment = reserListTypeStrings.payment;
			if (payment.equals("PrePay")) {
				images.add(yufu);
			}
			if (confirmReser.isFreeConfirm) {
				images.add(mianqueren);
			}
			String guaranteeQuotaType = reserListTypeStrings.guaranteeQuotaType;
			if (guaranteeQuotaType.equals("FirstNight")) {
				images.add(shouwan);
			}

			// The split runs after posting. With a row width of 300, baoliu (156) and zhilian
			// (287) fit, but yufu brings the total to 418 and goes to the second row, as does
			// every icon after it.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					// Retries every 50 ms until the row has a width, letting layout run in between.
					if (holder.imageLayout1.getWidth() == 0) {
						holder.imageLayout1.postDelayed(this, 50);
						return;
					}
					int layoutWidht = holder.imageLayout1.getWidth();
					int width = 0;
					for (ImageView iv : images) {
						width += getImageViewWidth(iv);
						if (layoutWidht >= width) {
							holder.imageLayout1.addView(iv);
						} else {
							holder.imageLayout2.addView(iv);
						}
						Log.print(layoutWidht + "----->" + width);
					}
					// The second row shows only when the first has icons; with no icons, both rows
					// are removed from the layout.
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

			holder.hotel_name.setText(confirmReser.hotelName);
			holder.room_type.setText(confirmReser.roomTypeName);
			holder.rp_name.setText(confirmReser.ratePlanName);
			holder.room_count.setText(confirmReser.roomCount + "间");
			holder.order_no.setText(confirmReser.reserveNo);
			// Only the first guest is shown, so the guest list must have at least one entry.
			holder.customer_name
					.setText(confirmReser.confirmReserveGusetList.get(0).guestName);

			Calendar arriveDate = Calendar.getInstance();
			arriveDate.setTimeInMillis(confirmReser.arriveDate);
			Calendar leaveDate = Calendar.getInstance();
			leaveDate.setTimeInMillis(confirmReser.leaveDate);

			String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(
					arriveDate, TimeZone.getTimeZone("GMT+0"))
					+ " "
					+ confirmReser.timeLate
					+ "至"
					+ DateTimeUtils.formatCalendarToDateStringForTimeZone(
							leaveDate, TimeZone.getTimeZone("GMT+0"))
					+ "住"
					+ DateTimeUtils.getIntervalTimes(arriveDate, leaveDate)
					+ "晚";
			holder.time.setText(time);

			if (reserType.equals("New")) {
				try {
					// The arrival moment is the arrival date, formatted in the default time zone,
					// followed by timeLate; the two are parsed back as "yyyy-MM-dd HH:mm", so
					// timeLate must look like "18:00".
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
							Locale.getDefault());
					String dateStr = sdf.format(arriveDate.getTime()) + " "
							+ confirmReser.timeLate;
					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.getDefault());
					Date date = sdf1.parse(dateStr);
					Calendar arriveTime = Calendar.getInstance();
					arriveTime.setTime(date);

					Calendar curTime = Calendar.getInstance();
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					// serverTime must match "yyyy-MM-dd HH:mm:ss"; a ParseException from either
					// parse leaves the flag hidden.
					date = sdf2.parse(data.serverTime);
					curTime.setTime(date);

					// Hours until arrival; the flag shows only for values from 0 to 1. For
					// example, arrival at 18:00 and a server time of 17:15 give 0.75 and show it,
					// while a server time of 18:30 gives -0.5 and hides it.
					double lastHours = (arriveTime.getTimeInMillis() - curTime
							.getTimeInMillis()) / 3600000.0;
					if (lastHours > 1 || lastHours < 0) {
						holder.ji.setVisibility(View.INVISIBLE);
					} else {
						holder.ji.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return view;
	}

	/**
	 * Returns the string stored under "value" in a JSON object text, or "" when the text does not
	 * parse or lacks that key, because JSONException is caught.
	 */
	private String getValue(String data) {
		String value = "";
		try {
			JSONObject jo = new JSONObject(data);
			value = jo.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Stored as the row's tag; since each row is inflated fresh, it is only read by the posted
	 * icon task of that same row.
	 */
	private class Holder {
		/**
		 * 订单类型
		 */
		public ImageView type_icon;
		/**
		 * 压单标志
		 */
		public ImageView ji;
		/**
		 * 小图标布局
		 */
		public LinearLayout imageLayout1, imageLayout2;
		/**
		 * 酒店名
		 */
		public TextView hotel_name;
		/**
		 * 房型名
		 */
		public TextView room_type;
		/**
		 * 价格计划名
		 */
		public TextView rp_name;
		/**
		 * 预定房间数
		 */
		public TextView room_count;
		/**
		 * 日期
		 */
		public TextView time;
		/**
		 * 客人姓名
		 */
		public TextView customer_name;
		/**
		 * 订单号
		 */
		public TextView order_no;
	}
}
