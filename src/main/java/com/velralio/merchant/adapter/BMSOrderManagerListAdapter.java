/*
 * Binds a list of hotel reservations to rows of a SwipeListView, or to a single "no data"
 * placeholder row when the list is empty. getView fills a recycled or newly inflated row through
 * the Holder and picks a status icon. It builds a fresh list of small tag icons with
 * createImageView and isImageCreated, then posts a task that spreads those icons over two rows
 * once the row has a width. Swipe mode and the swipe-back confirm button follow static fields of
 * BMSOrderManagerActivity, and a click on that button records the row position in currentIndex
 * before sending the confirmation. setData must be called before the list asks for its count,
 * because getCount reads data.
 */
package com.velralio.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.baseframe.pullswipelistview.SwipeListView;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.activity.BMSOrderManagerActivity;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderList;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BMSOrderManagerListAdapter extends BaseAdapter {

	private OrderList data;

	private Context context;

	/**
	 * User name sent with every confirmation from the swipe button; it is read once in the
	 * constructor, so the adapter keeps that value from then on.
	 */
	private String confirmer;

	/**
	 * Position of the row whose swipe button was last clicked; -1 until the first click, and
	 * callers can overwrite it through setCurrentIndex.
	 */
	private int currentIndex = -1;

	public BMSOrderManagerListAdapter(Context context) {
		this.context = context;
		confirmer = BMSUtils.getUserName();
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
	 * Estimated width of one icon for the row split in getView: 20 for the right padding that
	 * createImageView sets, plus 112, plus 24 more for the "baoliu" and "mianqueren" tags. That
	 * gives 156 for those two and 132 for the others; only the tag is read, so the icon need not
	 * be laid out yet.
	 */
	private int getImageViewWidth(ImageView iv) {
		int width = 20;
		if (iv.getTag().equals("baoliu")
				|| iv.getTag().equals("mianqueren")) {
			width += 112 + 24;
		} else {
			width += 112;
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View view = null;
		final Holder holder;

		// Placeholder row: swipe is switched off, dividers are hidden, and the string tag "empty"
		// keeps this view from being reused as an order row.
		if (data.reserList.size() == 0) {
			view = View.inflate(context, R.layout.bms_empty_layout, null);
			TextView tvEmpty = (TextView) view.findViewById(R.id.bms_empty_text);
			tvEmpty.setText(R.string.bms_no_data);
			((SwipeListView)parent).setSwipeMode(0);
			((SwipeListView)parent).setDividerHeight(0);
			view.setTag("empty");
		} else {
			((SwipeListView)parent).setDividerHeight(1);
			
			// A recycled view is reused only when its tag is a Holder; the placeholder carries the
			// string "empty" instead, so in that case an order row is inflated anew.
			if (convertView == null || convertView.getTag().equals("empty")) {
				holder = new Holder();
				view = View.inflate(context, R.layout.bms_order_manager_list_item, null);
				holder.type_icon = (ImageView) view.findViewById(R.id.type_icon);
				holder.ji = (ImageView) view.findViewById(R.id.ji);
				holder.imageLayout1 = (LinearLayout) view
						.findViewById(R.id.imageLayout1);
				holder.imageLayout2 = (LinearLayout) view
						.findViewById(R.id.imageLayout2);
				holder.hotel_name = (TextView) view.findViewById(R.id.hotel_name);
				holder.currency = (TextView) view.findViewById(R.id.currency);
				holder.sum_price = (TextView) view.findViewById(R.id.sum_price);
				holder.room_type = (TextView) view.findViewById(R.id.room_type);
				holder.rp_name = (TextView) view.findViewById(R.id.rp_name);
				holder.room_count = (TextView) view.findViewById(R.id.room_count);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.customer_name = (TextView) view
						.findViewById(R.id.customer_name);
				holder.order_no = (TextView) view.findViewById(R.id.order_no);
				holder.hasDragonCoin = (ImageView) view.findViewById(R.id.hasDragonCoin);
				holder.backbutton = (Button) view.findViewById(R.id.backbutton);
				holder.backView = view.findViewById(R.id.back);
				view.setTag(holder);
			} else {
				// Icons that the previous binding added to either row are removed here, because
				// the posted task below adds this order's icons again.
				holder = (Holder) convertView.getTag();
				holder.imageLayout1.removeAllViews();
				holder.imageLayout2.removeAllViews();
				view = convertView;
			}
			
			OrderList.ConfirmReser confirmReser = data.reserList.get(position);
			
			// Statuses 1 to 7 each have their own image, and status 1 is further split by
			// reservation type 0, 1 or any other value. Any other status reuses the status-1
			// images on tab 0 and hides the icon on other tabs.
			switch (confirmReser.reserveStatusInteger) {
			case 1:
				holder.type_icon.setVisibility(View.VISIBLE);
				if(confirmReser.reserTypeInteger == 0 ) {
					holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_0);
				} else if(confirmReser.reserTypeInteger == 1) {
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
				if (BMSOrderManagerActivity.curTab == 0) {
					holder.type_icon.setVisibility(View.VISIBLE);
					if(confirmReser.reserTypeInteger == 0 ) {
						holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_0);
					} else if(confirmReser.reserTypeInteger == 1) {
						holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_1);
					} else {
						holder.type_icon.setImageResource(R.drawable.icon_reserve_status_1_2);
					}
				} else {
					holder.type_icon.setVisibility(View.INVISIBLE);
				}
				break;
			}
			
			holder.hotel_name.setText(confirmReser.hotelName);
			holder.room_type.setText(confirmReser.roomTypeName);
			holder.rp_name.setText(confirmReser.ratePlanName);
			holder.room_count.setText(confirmReser.roomCount + "间");
			holder.order_no.setText(confirmReser.reserveNo);
			holder.customer_name.setText(confirmReser.guestName);

			holder.sum_price.setVisibility(View.VISIBLE);
			holder.currency.setVisibility(View.VISIBLE);
			// Rounding mode 4 is BigDecimal's half-up, so a sum of 10 shows as "10.00" and 3.456
			// as "3.46".
			holder.sum_price.setText(new BigDecimal(confirmReser.sumPrice).setScale(2, 4).toString());
			holder.currency.setText(confirmReser.currency);
			
			// Hidden first so that a recycled row does not keep it; only a type-0 order that
			// checkisUrgency flags shows it again.
			holder.ji.setVisibility(View.INVISIBLE);
			
			Calendar arriveDate = Calendar.getInstance();
			arriveDate.setTimeInMillis(confirmReser.arriveDate);
			Calendar leaveDate = Calendar.getInstance();
			leaveDate.setTimeInMillis(confirmReser.leaveDate);

			// Text is the arrival date, the late-arrival time, "至", the departure date, "住", the
			// night count from getIntervalTimes and "晚"; both dates are formatted in GMT+0.
			String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(arriveDate, TimeZone.getTimeZone("GMT+0")) + " " + confirmReser.timeLate + "至"
					+ DateTimeUtils.formatCalendarToDateStringForTimeZone(leaveDate, TimeZone.getTimeZone("GMT+0"))
					+ "住" + DateTimeUtils.getIntervalTimes(arriveDate, leaveDate) + "晚";
			holder.time.setText(time);
			
			if (confirmReser.reserTypeInteger == 0) {
				if (OrderList.checkisUrgency(confirmReser.arriveDate, confirmReser.timeLate)) {
					holder.ji.setVisibility(View.VISIBLE);
				} else {
					holder.ji.setVisibility(View.INVISIBLE);
				}
			}
			
			holder.hasDragonCoin.setVisibility(View.GONE);
			
			// A new list is made on each binding, and it doubles as the token stored on
			// imageLayout1, so a posted task can tell whether its row has been rebound since.
			final ArrayList<ImageView> images = new ArrayList<ImageView>();
			// Icons are appended in a fixed order, and the two rows are filled in that same order;
			// isImageCreated keeps each tag to one icon per order.
			if (confirmReser.inventoryTypeInteger == 1 || confirmReser.inventoryTypeInteger == 2 || confirmReser.inventoryTypeInteger == 3) {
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
				if (!isImageCreated(images, "yufu")){
					images.add(createImageView("yufu"));
				}
			}
			if (confirmReser.isFreeConfirm) {
				if (!isImageCreated(images, "mianqueren")){
					images.add(createImageView("mianqueren"));
				}
			}
			if (confirmReser.guaranteeQuotaTypeInteger == 1) {
				if (!isImageCreated(images, "shouwan")){
					images.add(createImageView("shouwan"));
				}
			}
			
			// Needs both the order's own flag and the app-wide setting returned by
			// BMSUtils.isOneSettlement.
			if (confirmReser.isOneSettlement && BMSUtils.isOneSettlement()) {
				if (!isImageCreated(images, "yidanyijie")) {
					images.add(createImageView("yidanyijie"));
				}
			}
			
			// Swipe mode is set on the whole list on every bind: 3 when the activity enables
			// swiping, 0 otherwise.
			if(BMSOrderManagerActivity.enableSwipe) {
				((SwipeListView)parent).setSwipeMode(3);
			} else {
				((SwipeListView)parent).setSwipeMode(0);
			}
			
			if(BMSOrderManagerActivity.enableSwipe) {
				holder.backView.setVisibility(View.VISIBLE);
				// The button takes a quarter of the display width, for example 270 on a display
				// 1080 wide; this cast requires the adapter's context to be an Activity.
				Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
				holder.backbutton.setWidth(display.getWidth() / 4);
				// Free-confirm orders get the "understand" text and colours, and all other orders
				// get the "confirm" ones.
				if(confirmReser.isFreeConfirm) {
					holder.backbutton.setBackgroundResource(R.drawable.bms_order_swipe_understand_bg);
					holder.backbutton.setText(R.string.bms_understand);
					holder.backbutton.setTextColor(context.getResources().getColor(R.color.lilac));
					holder.backView.setBackgroundColor(context.getResources().getColor(R.color.LightCyan));
				} else {
					holder.backbutton.setBackgroundResource(R.drawable.bms_order_swipe_confirm_bg);
					holder.backbutton.setText(R.string.bms_confirm);
					holder.backbutton.setTextColor(context.getResources().getColor(R.color.white));
					holder.backView.setBackgroundColor(context.getResources().getColor(R.color.LightOrange));
				}
				holder.backbutton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position is saved before the request is made; the order number and
						// status sent are those of the order bound when this listener was created.
						setCurrentIndex(position);
						ConnectFactory.confirmOrderNew(confirmReser.reserveNo
								, confirmReser.reserveStatus, confirmer, "", ""
								, (BMSOrderManagerActivity)context);
					}
				});
			} else {
				holder.backView.setVisibility(View.GONE);
			}

			// Tagging the row with this binding's list marks it as current; a later bind replaces
			// the tag, which makes any older task still pending return early.
			holder.imageLayout1.setTag(images);
			holder.imageLayout1.setVisibility(View.VISIBLE);
			// A Handler built without arguments posts to the looper of the calling thread, which
			// for getView is the UI thread, so the split runs later, when the row may already have
			// a width.
			new Handler().post(new Runnable() {
				public void run() {
					// A task left over from an earlier order of a recycled row does nothing.
					if (holder.imageLayout1.getTag() != images) {
						return;
					}
					// Tries again later on the UI thread until the layout has a width.
					if (holder.imageLayout1.getWidth() == 0) {
						new Handler().postDelayed(this, 50);
						return;
					}
					// Widths are summed in list order, and each icon goes to the first row while
					// the running total fits. With a width of 400, "baoliu" 156 and "zhilian" 288
					// fit, but "yufu" reaches 420 and goes to the second row; since the total only
					// grows, every icon after the first overflow lands there too.
					int layoutWidht = holder.imageLayout1.getWidth();
					int width1 = 0;
					for (ImageView iv : images) {
						width1 += getImageViewWidth(iv);
						if (layoutWidht >= width1) {
							holder.imageLayout1.addView(iv);
						} else {
							holder.imageLayout2.addView(iv);
						}
						Log.print(layoutWidht + "----->" + width1);
					}
					// The second row shows only when the first has icons; with no icons at all,
					// both rows are removed from the layout.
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
		return view;
	}

	/**
	 * Returns the string stored under "value" in a JSON object text. The result is "" when the
	 * text does not parse or has no such key, because both cases raise JSONException, which is
	 * caught here.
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
	 * Gives each of the six known tags its own image and sets the same string as the view's tag,
	 * which getImageViewWidth and isImageCreated later compare. Every icon gets 20 of right
	 * padding, the same 20 that getImageViewWidth counts.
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
	 * Scans the list in order, comparing tags with equals, and returns true at the first icon that
	 * already has this tag.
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
	 * Stored as the row's tag, so a recycled row can reach its child views without calling
	 * findViewById again.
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
		 * 币种
		 */
		public TextView currency;
		/**
		 * 金额
		 */
		public TextView sum_price;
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
		/**
		 * 是否有龙币返现金额
		 */
		public ImageView hasDragonCoin;
		/**
		 * 滑动确认按钮+返回的视图
		 */
		public View backView;
		/**
		 * 滑动确认按钮
		 */
		public Button backbutton;
	}
}
