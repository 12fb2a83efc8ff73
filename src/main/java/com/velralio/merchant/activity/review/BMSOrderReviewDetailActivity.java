/*
 * Shows one hotel order so staff can audit a guest's check-in or check-out, and the payment extra
 * picks the flow. onCreate reads the order number, hotel id and payment from the intent and binds
 * views. initConnect calls checkHotelId, which first confirms that the hotel belongs to the
 * logged-in account, either by comparing ids or by asking the server when the account is a group
 * account. Server replies reach onConnectFinish, keyed by command type. Payment 1 loads the order
 * detail straight into initData. Payment 2 first loads audit room rows, checks them, picks the
 * check-in or check-out button and then loads the detail. Rejections show a toast, usually log an
 * analytics event and close the screen.
 */
package com.velralio.merchant.activity.review;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.activity.BMSActivity;
import com.velralio.merchant.activity.BMSOrderDetailConfirmActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderDetailRefushActivity;
import com.velralio.merchant.adapter.BMSOrderReviewDetialAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.funtion.review.model.OrderAudit;
import com.velralio.merchant.funtion.review.model.OrderAuditList;
import com.velralio.merchant.funtion.order.modle.OrderDetail;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.view.droidflakes.FlakeView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单审核
 */
public class BMSOrderReviewDetailActivity extends BMSActivity implements
		View.OnClickListener {

	// 订单
	public static final String ORDER_DETAIL = "orderDetail";
	/**
	 * Intent extra keys read in onCreate to choose the order, the hotel and the flow.
	 */
	public static final String ORDER_NO = "orderNO";
	public static final String HOTEL_ID = "hotelID";
	public static final String ORDER_UNTREATED = "orderUntreated";
	/**
	 * Payment 1 shows only the order detail and payment 2 runs the audit-row flow; for a non-group
	 * account any other value closes the screen in checkHotelId.
	 */
	public static final String PAYMENT = "payment";

	private EditText et_confirm_number;

	private LinearLayout button_layout;

	/**
	 * True while the room list panel is visible; it turns the title bar buttons into save and
	 * close-panel actions instead of their defaults.
	 */
	private boolean popupWindowShow;
	private TextView layout_cover_tip;
	private LinearLayout layout_cover;
	/** 空订单 */
	private LinearLayout lyt_cover;

	private LinearLayout lyt_cover_content;
	/** 信用卡布局 */
	private LinearLayout layout_credit_card;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy, so getInstance
	 * returns null before creation and after destruction.
	 */
	private static BMSOrderReviewDetailActivity mBMSOrderDetailActivity;

	private FlakeView flakeView;
	private MediaPlayer mp;
	private LinearLayout container;
	private OrderDetail mOrderDetail;
	private String orderNo = "";
	private String hotelId = "";
	/**
	 * Overwritten in onCreate by Bundle.getInt, which yields 0 when the extra is absent, and 0
	 * takes the close branch in checkHotelId.
	 */
	private int payment = 2;
	/**
	 * User name copied into every analytics event as the confirmer.
	 */
	private String confirmer;
	private BMSOrderReviewDetialAdapter adapter;
	private ListView listView;
	/**
	 * Audit status shared by every kept row; it is assigned only after the row checks in the
	 * GET_AUDIT_ROOM_INFO_BY_ORDERNO branch pass.
	 */
	private int auditStatus;
	/**
	 * Holds the server rows at first, then only the payment-2 rows; clicks, save and the
	 * BATCHAUDITORDER branch read element 0 of it.
	 */
	public ArrayList<OrderAudit> orderAuditList;

	public static BMSOrderReviewDetailActivity getInstance() {
		return mBMSOrderDetailActivity;
	}

	@Override
	public void onDestroy() {
		// Cleared before super so getInstance stops handing out an activity that is being
		// destroyed.
		mBMSOrderDetailActivity = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_order_detail_layout);

		mBMSOrderDetailActivity = this;

		baseSetTitleText(R.string.bms_review_order);
		baseSetButtonLeftText(R.string.bms_back);

		// Order number and hotel id go into every server request and analytics event this screen
		// makes.
		orderNo = getIntent().getExtras().getString(ORDER_NO);
		hotelId = getIntent().getExtras().getString(HOTEL_ID);
		payment = getIntent().getExtras().getInt(PAYMENT);
		confirmer = BMSUtils.getUserName();

		initView();
	}

	/**
	 * Binds the cover, confirm-number and credit card views, prepares the room list panel and
	 * hides all five action buttons, which are shown only once server data says which ones apply.
	 */
	private void initView() {
		layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
		layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
		lyt_cover = (LinearLayout) findViewById(R.id.layout_cover_empty);
		lyt_cover_content = (LinearLayout) findViewById(R.id.lyt_cover_content);
		lyt_cover_content.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv_tip)).setText(getString(R.string.bms_net_error));

		layout_credit_card = (LinearLayout) findViewById(R.id.layout_credit_card);
		layout_credit_card.setVisibility(View.GONE);

		et_confirm_number = (EditText) findViewById(R.id.bms_order_confirm_number);

		initPopupWindiw();
		button_layout = (LinearLayout) findViewById(R.id.button_layout);
		findViewById(R.id.refush).setVisibility(View.GONE);
		findViewById(R.id.confirm).setVisibility(View.GONE);
		findViewById(R.id.understand).setVisibility(View.GONE);
		findViewById(R.id.in).setVisibility(View.GONE);
		findViewById(R.id.out).setVisibility(View.GONE);
	}

	/**
	 * Fills the order card from mOrderDetail; it runs only after a successful order-info reply has
	 * stored that object.
	 */
	private void initData() {
		Log.print("initData");

		int orderType = mOrderDetail.reserveTypeInteger;
		int orderStatus = mOrderDetail.reserveStatusInteger;
		// For payment 1 the action bar is hidden with zero padding and the status icon follows the
		// reserve status; in the audit flow the icon was already set from the audit status and is
		// left as it is.
		if (payment == 1) {
			button_layout.setVisibility(View.INVISIBLE);
			button_layout.setPadding(0, 0, 0, 0);

			ImageView order_type = (ImageView) findViewById(R.id.order_type);
			// Status 1 picks among three icons by reserve type (0, 1, anything else), statuses 2
			// to 7 each map to one icon, and any other status hides the icon while keeping its
			// space.
			switch (orderStatus) {
			case 1:
				// 担保
				// -2 新增 //-3取消 //-4取消 // 0 无担保；1 首晚担保；2 全额
				// -1 新增不可确认
				if (orderType == 0) {
					order_type.setImageResource(R.drawable.icon_reserve_status_1_0);
				} else if (orderType == 1) {
					order_type.setImageResource(R.drawable.icon_reserve_status_1_1);
				} else {
					order_type.setImageResource(R.drawable.icon_reserve_status_1_2);
				}
				break;
			case 2:
				// 间夜
				order_type.setImageResource(R.drawable.icon_reserve_status_2);
				break;
			case 3:
				// 退房
				order_type.setImageResource(R.drawable.icon_reserve_status_3);
				break;
			case 4:
				// 成交
				order_type.setImageResource(R.drawable.icon_reserve_status_4);
				break;
			case 5:
				// 无房
				order_type.setImageResource(R.drawable.icon_reserve_status_5);
				break;
			case 6:
				// NS
				order_type.setImageResource(R.drawable.icon_reserve_status_6);
				break;
			case 7:
				// 保留房
				order_type.setImageResource(R.drawable.icon_reserve_status_7);
				break;
			default:
				// 隐藏控件
				order_type.setVisibility(View.INVISIBLE);
				break;
			}
		}
		Log.e("KK", "payment=" + payment + "; orderType=" + orderType);

		findViewById(R.id.refush).setVisibility(View.GONE);
		findViewById(R.id.confirm).setVisibility(View.GONE);
		findViewById(R.id.understand).setVisibility(View.GONE);
		findViewById(R.id.refush).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.understand).setOnClickListener(this);

		// Only one trailing comma is trimmed: "A1,B2," becomes "A1,B2", and a lone "," becomes
		// empty, which leaves the field untouched.
		String confirmNo = mOrderDetail.confirmNo;
		if (!TextUtils.isEmpty(confirmNo)) {
			if (confirmNo.endsWith(",")) {
				int end = confirmNo.lastIndexOf(",");
				if (end >= 1) {
					confirmNo = confirmNo.substring(0, end);
				} else {
					confirmNo = "";
				}
			}
			if (!TextUtils.isEmpty(confirmNo)) {
				et_confirm_number.setText(confirmNo);
			}
		}

		// 不可以确认时确认号只读
		if (orderStatus != 0 && orderStatus != 1) {
			et_confirm_number.setEnabled(false);
			et_confirm_number.setHint("");
		}

		findViewById(R.id.in).setOnClickListener(this);
		findViewById(R.id.out).setOnClickListener(this);

		((TextView) findViewById(R.id.customer_name)).setText(mOrderDetail.guestName);
		((TextView) findViewById(R.id.order_no)).setText("NO." + mOrderDetail.reserveNo);
		((TextView) findViewById(R.id.hotel_name)).setText(getResources().getString(R.string.bms_order_hotelname, mOrderDetail.hotelName));
		// Html.fromHtml renders the font tag, so a room count of 2 appears as a tinted "2间" after
		// the room type and rate plan names.
		String room = mOrderDetail.roomTypeName + "-" + mOrderDetail.ratePlanName
				+ " <font color=\"#00acee\">" + mOrderDetail.roomCount + "间</font>";
		((TextView) findViewById(R.id.room)).setText(Html.fromHtml(room));

		Calendar checkInDate = Calendar.getInstance();
		checkInDate.setTimeInMillis(mOrderDetail.checkInDate);
		Calendar lateCheckInTime = Calendar.getInstance(); // 最晚
		lateCheckInTime.setTimeInMillis(mOrderDetail.lateCheckInTime);
		Calendar earlyCheckInTime = Calendar.getInstance(); // 最早
		earlyCheckInTime.setTimeInMillis(mOrderDetail.earlyCheckInTime);
		// The time formatter is pinned to GMT+0 so the stored millis show as the wall-clock values
		// they encode; millis for 18:00 UTC display as 18:00 whatever zone the device is set to.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		String lateCheckInTimeTime = sdf.format(lateCheckInTime.getTime());
		String earlyCheckInTimeTime = sdf.format(earlyCheckInTime.getTime());

		Calendar checkOutDate = Calendar.getInstance();
		checkOutDate.setTimeInMillis(mOrderDetail.checkOutDate);

		String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(checkInDate, TimeZone.getTimeZone("GMT+0"))
				+ " 至 "
				+ DateTimeUtils.formatCalendarToDateStringForTimeZone(checkOutDate, TimeZone.getTimeZone("GMT+0"))
				+ " <font color=\"#00acee\">住"
				+ mOrderDetail.nightNum + "晚</font>";
		((TextView) findViewById(R.id.time)).setText(Html.fromHtml(time));

		// 价格（Exchanged）
		DecimalFormat formatPrice = new DecimalFormat("######0.00");
		// The total arrives as a string and is reformatted to two decimals, so "1288.5" shows as
		// the currency code followed by "1288.50"; a string that is not a number makes parseDouble
		// throw NumberFormatException.
		String exchangedSumPrice = formatPrice.format(Double.parseDouble(mOrderDetail.exchangedSumPrice));
		((TextView) findViewById(R.id.price)).setText(mOrderDetail.currencyCode + exchangedSumPrice);

		// 备注
		((TextView) findViewById(R.id.beizhu)).setText(mOrderDetail.notesToHotel);

		// 入住时间
		String arriveTime = earlyCheckInTimeTime + "-" + lateCheckInTimeTime;
		// 结算类型和担保类型
		int settlementType = mOrderDetail.settlementType; // 0：到店结算；1：预付
		int vouchType = mOrderDetail.vouchTypeInteger; // 0：无；1：首晚担保；2：担保全额
		// Prepaid orders take priority: settlementType 1 adds the departure-day note whatever the
		// vouch type is, and a pay-at-hotel order with vouch type 0 gets no note.
		if (settlementType == 1) {
			arriveTime += " 房间需保留至离店日中午12点";
		} else if (vouchType == 1) {
			arriveTime += " 房间须保留至次日中午12点";
		} else if (vouchType == 2) {
			arriveTime += " 房间须保留至离店日中午12点";
		}
		((TextView) findViewById(R.id.arrive_time)).setText(arriveTime);

		// 价格详情

		StringBuilder sbPrice = null;

		// Builds one line per night, made of the date, two spaces, the currency code and the
		// two-decimal price, for example "CNY300.00间/晚" after the date; with an empty list sbPrice
		// stays null and the detail view keeps its layout text.
		for (OrderDetail.ReservePrice4ReserveDetail reservePrice4ReserveDetail : mOrderDetail.priceList) {
			if (sbPrice == null) {
				sbPrice = new StringBuilder();
			} else {
				sbPrice.append("\n");
			}
			Calendar calendar = Calendar.getInstance();
			// AvailableDate holds epoch millis as a string, so a non-numeric value throws
			// NumberFormatException here.
			calendar.setTimeInMillis(Long.parseLong(reservePrice4ReserveDetail.AvailableDate));
			sbPrice.append(DateTimeUtils.formatCalendarToDateStringForTimeZone(calendar, TimeZone.getTimeZone("GMT+0")));

			sbPrice.append("  " + mOrderDetail.currencyCode);
			String ExchangePrice4Day = formatPrice.format(Double.parseDouble(reservePrice4ReserveDetail.ExchangePrice4Day));
			sbPrice.append(ExchangePrice4Day + "间/晚");
		}
		if (sbPrice != null) {
			((TextView) findViewById(R.id.detail)).setText(sbPrice.toString());
		}
		// 刷卡信息 - 结算类型和预订担保类型
		String showAuditing;
		// Any non-zero settlement type takes the second label.
		if (mOrderDetail.settlementType == 0) {
			showAuditing = getResources().getString(R.string.bms_order_settlementType_0);
		} else {
			showAuditing = getResources().getString(R.string.bms_order_settlementType_1);
		}

		String vouchTypeShow;
		if (vouchType == 1) {
			vouchTypeShow = getResources().getString(R.string.bms_order_vouchType_FirstNight);
		} else if (vouchType == 2) {
			vouchTypeShow = getResources().getString(R.string.bms_order_vouchType_Full);
		} else {
			vouchTypeShow = getResources().getString(R.string.bms_order_vouchType_None);
		}

		// Pay-at-hotel orders show the settlement label followed by the vouch label, while prepaid
		// orders show the settlement label alone; any other value leaves the text unchanged but
		// the view is still made visible.
		if (mOrderDetail.settlementType == 0) {
			((TextView) findViewById(R.id.settlementType)).setText(showAuditing + vouchTypeShow);
		} else if (mOrderDetail.settlementType == 1) {
			((TextView) findViewById(R.id.settlementType)).setText(showAuditing);
		}
		findViewById(R.id.settlementType).setVisibility(View.VISIBLE);

		// 刷卡信息 - 存疑房
		if (mOrderDetail.roomInventoryType == 1 ||
				mOrderDetail.roomInventoryType == 2 ||
				mOrderDetail.roomInventoryType == 3) {
			// 存疑类型遗忘、撤回和补录时显示图片
			findViewById(R.id.liu).setVisibility(View.VISIBLE);
		} else {
			// 不存疑时不显示图片
			findViewById(R.id.liu).setVisibility(View.GONE);
		}

		// 刷卡信息 - DragonCoinMsg
		findViewById(R.id.hasDragonCoin).setVisibility(View.GONE);
	}

	/**
	 * 获取Value
	 * 
	 * @param data
	 * @return
	 */
	private String getValue(String data) {
		String value = "";
		try {
			JSONObject obj = new JSONObject(data);
			value = obj.getString("value");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 连接完成
	 */
	@Override
	public void onConnectFinish(UIData uiData) {
		// Single callback for every server reply; the command type tells which request finished,
		// and response code 0 means success.
		Log.print("onConnectFinish-->" + uiData.getCommandType());

		switch (uiData.getCommandType()) {
		case GETORDERINFO:
		case GETORDERINFO_NEW:
			// A failed reply lays the cover with the network error tip over the content.
			if (uiData.getResponseCode() == 0) {
				mOrderDetail = (OrderDetail) uiData.getResponseObj();
				lyt_cover.setVisibility(View.GONE);
				initData();
			} else {
				layout_cover.setVisibility(View.VISIBLE);
				layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
			}
			break;
		// Reached only for group accounts; a true answer always continues with the audit rows,
		// whatever the payment value, and false rejects the order as belonging to another hotel.
		case HOTELID_IS_INGROUP:
			if (uiData.getResponseCode() == 0) {
				boolean result = (Boolean) uiData.getResponseObj();
				if (result) {
					ConnectFactory.getAuditRoomInfoByOrderNo(orderNo, this);
				} else {
					uMengAndCountly("BMS_QR_REFUSE", getString(R.string.bms_review_hotelid_error));
					Toast.makeText(this, getString(R.string.bms_review_hotelid_error), Toast.LENGTH_LONG)
							.show();
					finish();
				}
			} else {
				Toast.makeText(this, uiData.getReponseMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		case GET_AUDIT_ROOM_INFO_BY_ORDERNO:
			if (uiData.getResponseCode() == 0) {
				OrderAuditList infos = (OrderAuditList) uiData.getResponseObj();
				orderAuditList = infos.orderAuditList;
				// An empty row list closes the screen; one row hides the note and several rows
				// show it.
				if (orderAuditList.size() == 0) {
					uMengAndCountly("BMS_QR_REFUSE", getString(R.string.bms_review_status_null));
					Toast.makeText(this, getString(R.string.bms_review_status_null), Toast.LENGTH_LONG).show();
					finish();
					break;
				} else if (orderAuditList.size() == 1) {
					findViewById(R.id.note).setVisibility(View.GONE);
				} else {
					findViewById(R.id.note).setVisibility(View.VISIBLE);
				}

				// Only rows with payment 2 are kept. All kept rows must share one auditStatus, and
				// the first mismatch sets isBreak and leaves the loop. laststatus is set from the
				// first kept row.
				boolean isBreak = false;
				int laststatus = 0;

				ArrayList<OrderAudit> paymentList = new ArrayList<OrderAudit>();
				// Captured once so every row is measured against the same instant, and it also
				// becomes the actual leave time for rows that check out now.
				Calendar nowCalendar = Calendar.getInstance();
				long now = nowCalendar.getTimeInMillis();
				for (int i = 0; i < orderAuditList.size(); i++) {
					if (orderAuditList.get(i).payment == 2) {
						paymentList.add(orderAuditList.get(i));
						if (paymentList.size() == 1) {
							laststatus = orderAuditList.get(i).auditStatus;
						} else {
							if (laststatus != orderAuditList.get(i).auditStatus) {
								isBreak = true;
								break;
							}
						}
						Calendar inDCalendar = Calendar.getInstance();
						inDCalendar.setTimeInMillis(orderAuditList.get(i).arriveDate);
						// Day difference from getDaysBetween(now, arrival); the branches below use
						// only whether it is zero, negative or positive.
						Long between = DateTimeUtils.getDaysBetween(nowCalendar, inDCalendar);
						// For an unaudited row, zero gives audit type 2 with the booked leave
						// date, a negative value gives type 3 leaving now, and a positive value
						// closes the screen partway through the loop.
						if (orderAuditList.get(i).auditStatus == 1) {
							if (between == 0) {
								orderAuditList.get(i).auditType = 2;
								orderAuditList.get(i).actualLeaveDate = orderAuditList.get(i).leaveDate;
							} else if (between < 0) {
								orderAuditList.get(i).auditType = 3;
								orderAuditList.get(i).actualLeaveDate = now;
							} else {
								uMengAndCountly("BMS_QR_REFUSE", getString(R.string.bms_review_status_null));
								Toast.makeText(this, getString(R.string.bms_review_status_null), Toast.LENGTH_LONG)
										.show();
								finish();
								return;
							}
						} else if (orderAuditList.get(i).auditStatus == 2) {
							// An in-house row always becomes a check-out and is accepted only with
							// a negative day difference; otherwise the time-invalid toast closes
							// the screen, and no analytics event is logged.
							orderAuditList.get(i).auditType = 3;
							if (between < 0) {
								orderAuditList.get(i).actualLeaveDate = now;
							} else {
								Toast.makeText(this, getString(R.string.bms_review_time_invalid_tip),
										Toast.LENGTH_LONG).show();
								finish();
								return;
							}
						}
					}
				}
				// From here on only payment-2 rows remain; rows after a status mismatch were never
				// copied, and isBreak closes the screen below in that case.
				orderAuditList = paymentList;
				// With no payment-2 rows laststatus stays 0, so the status check that follows also
				// closes the screen.
				if (orderAuditList.size() == 0) {
					findViewById(R.id.note2).setVisibility(View.VISIBLE);
					findViewById(R.id.in).setEnabled(false);
					findViewById(R.id.out).setEnabled(false);
				} else {
					findViewById(R.id.note2).setVisibility(View.GONE);
					findViewById(R.id.in).setEnabled(true);
					findViewById(R.id.out).setEnabled(true);
				}
				// Traced: statuses [1,1] pass with laststatus 1, statuses [1,2] set isBreak and
				// close, and [3] passes here but is turned away in the status-3 branch below.
				if (isBreak || (laststatus != 1 && laststatus != 2 && laststatus != 3)) {
					uMengAndCountly("BMS_QR_REFUSE", getString(R.string.bms_review_status_error));
					Toast.makeText(this, getString(R.string.bms_review_status_error), Toast.LENGTH_LONG)
							.show();
					finish();
					break;
				}
				// Every kept row has this status, so the first row can stand for all of them in
				// later checks.
				this.auditStatus = laststatus;

				ImageView order_type = (ImageView) findViewById(R.id.order_type);
				// For unaudited rows the first row's audit type picks the button: type 3 shows
				// check-out and anything else shows check-in.
				if (auditStatus == 1) {
					if (orderAuditList.get(0).auditType == 3) {
						findViewById(R.id.in).setVisibility(View.GONE);
						findViewById(R.id.out).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.in).setVisibility(View.VISIBLE);
						findViewById(R.id.out).setVisibility(View.GONE);
					}
					// 未审状态
					order_type.setImageResource(R.drawable.auditing_icon_noaudit);
				} else if (auditStatus == 2) {
					findViewById(R.id.out).setVisibility(View.VISIBLE);
					findViewById(R.id.in).setVisibility(View.GONE);
					// 在住状态
					order_type.setImageResource(R.drawable.auditing_icon_dwell);
				} else if (auditStatus == 3) {
					// Departed orders get their icon set and are then rejected with the
					// status-null message.
					findViewById(R.id.in).setVisibility(View.GONE);
					findViewById(R.id.out).setVisibility(View.GONE);
					// 离店状态
					order_type.setImageResource(R.drawable.auditing_icon_leave);
					uMengAndCountly("BMS_QR_REFUSE", getString(R.string.bms_review_status_null));
					Toast.makeText(this, getString(R.string.bms_review_status_null), Toast.LENGTH_LONG)
							.show();
					finish();
					break;
				}
				// The order detail is requested only after the rows pass; its reply fills the card
				// through initData.
				ConnectFactory.getOrderInfoNew(orderNo, this);
				// The adapter receives the same list object that batchAuditOrder sends later.
				adapter = new BMSOrderReviewDetialAdapter(this, orderAuditList);

				listView.setAdapter(adapter);

			} else {
				layout_cover.setVisibility(View.VISIBLE);
				layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
			}
			break;
		case BATCHAUDITORDER:
			if (uiData.getResponseCode() == 0) {
				Boolean result = (Boolean) uiData.getResponseObj();
				// The analytics tag comes from the first row's audit type: 2 is check-in and 3 is
				// check-out; a success closes the screen.
				if (2 == orderAuditList.get(0).auditType) {
					uMengAndCountly("BMS_QR_CHECK_IN", "SUCCESS");
				} else if (3 == orderAuditList.get(0).auditType) {
					uMengAndCountly("BMS_QR_CHECK_OUT", "SUCCESS");
				}
				Toast.makeText(this, getString(R.string.bms_action_done), Toast.LENGTH_LONG).show();
				finish();
			} else {
				// Only response code 1 logs a FAIL event; other non-zero codes show the server
				// message and nothing more.
				if (uiData.getResponseCode() == 1) {
					if (2 == orderAuditList.get(0).auditType) {
						uMengAndCountly("BMS_QR_CHECK_IN", "FAIL");
					} else if (3 == orderAuditList.get(0).auditType) {
						uMengAndCountly("BMS_QR_CHECK_OUT", "FAIL");
					}
				}
				Toast.makeText(this, uiData.getReponseMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends one event map to MobclickAgent and to CountlyUitls with a count of 1, carrying the
	 * result, hotel name, hotel id, order number, confirmer, device id and current time.
	 */
	private void uMengAndCountly(String eventTag, String result) {
		Calendar c = Calendar.getInstance();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("result", result);
		map.put("hotelName", BMSUtils.getBasicHotelInfo().getHotelName());
		map.put("hotelId", hotelId);
		map.put("orderNo", orderNo);
		map.put("confirmer", confirmer);
		map.put("deviceId", BMSUtils.getDeviceId(this));
		map.put("dateTime", DateTimeUtils.formatCalendarToDateTimeString(c));

		MobclickAgent.onEvent(this, eventTag, map);
		CountlyUitls.record(eventTag, map, 1);

		Log.e("kk", "uMengAndCountly: "+eventTag +" : "+ result + map.toString());
	}

	@Override
	public void initConnect() {
		// Every load, including retries, starts with the hotel ownership check.
		checkHotelId();
	}

	@Override
	public void onClick(View arg0) {
		// Dismiss hides the panel and clears the right button text; in or out opens the room panel
		// when the first row is unaudited, and otherwise submits all rows at once.
		switch (arg0.getId()) {
		case R.id.dismiss:
			findViewById(R.id.popup_layout).setVisibility(View.GONE);
			baseSetButtonRightText("");
			popupWindowShow = false;
			break;
		case R.id.in:
		case R.id.out:
			if (orderAuditList.get(0).auditStatus == 1) {
				popupWindowShow = true;
				findViewById(R.id.popup_layout).setVisibility(View.VISIBLE);
				baseSetButtonRightText(R.string.bms_save);
			} else {
				ConnectFactory.batchAuditOrder(orderAuditList, this);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean buttonRightOnClick() {
		// While the panel is open this acts as save: for unaudited rows every row needs a
		// non-empty room number, or a toast appears and nothing is sent; returning true consumes
		// the click.
		if (!popupWindowShow) {
			return super.buttonRightOnClick();
		} else {
			if (orderAuditList.get(0).auditStatus == 1) {
				for (OrderAudit o : orderAuditList) {
					if (o.roomNo == null || o.roomNo.length() == 0) {
						Toast.makeText(this, getString(R.string.bms_room_number_text), Toast.LENGTH_LONG)
								.show();
						return true;
					}
				}
			}
			ConnectFactory.batchAuditOrder(orderAuditList, this);
			return true;
		}
	}

	@Override
	public boolean buttonLeftOnClick() {
		// While the panel is open, the back button closes the panel instead of leaving the screen.
		if (!popupWindowShow) {
			return super.buttonLeftOnClick();
		} else {
			findViewById(R.id.popup_layout).setVisibility(View.GONE);
			baseSetButtonRightText("");
			popupWindowShow = false;
			return true;
		}
	}

	private void checkHotelId() {
		// Group accounts ask the server; single-hotel accounts compare ids locally and load by
		// payment; a mismatched id logs a refusal and closes the screen.
		if (BMSUtils.getDetailEbookingUser().isHotelGroupAccount()) {
			ConnectFactory.hotelIdIsInGroup(hotelId, this);
		} else if (BMSUtils.getBasicHotelInfo().getMhotelID().equals(hotelId)) {
			// 按 payment 加载订单详情或审核房间信息
			if (payment == 1) {
				ConnectFactory.getOrderInfoNew(orderNo, this);
			} else if (payment == 2) {
				ConnectFactory.getAuditRoomInfoByOrderNo(orderNo, this);
			} else {
				Toast.makeText(this, getString(R.string.bms_review_status_null), Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			uMengAndCountly("BMS_QR_REFUSE", getString(R.string.bms_review_hotelid_error));
			Toast.makeText(this, getString(R.string.bms_review_hotelid_error), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * 打开确认订单的界面
	 */
	private void openConfirmActivity() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ORDER_DETAIL, mOrderDetail);
		baseStartActivity(BMSOrderDetailConfirmActivity.class, bundle);
	}

	private void openRefushActivity() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ORDER_DETAIL, mOrderDetail);
		baseStartActivity(BMSOrderDetailRefushActivity.class, bundle);
	}

	private void startDroidflaks() {
		flakeView.start();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mp.start();
			}
		}, 800);
	}

	private void initDroidflaks() {
		mp = MediaPlayer.create(this, R.raw.diaoluo);
		container = (LinearLayout) findViewById(R.id.container);
		flakeView = new FlakeView(this);
		flakeView.setAutoPauseCallback(new FlakeView.AutoPauseCallback() {

			@Override
			public void autoPauseCallback() {
				finish();
			}
		});
		container.addView(flakeView);

	}

	/**
	 * The panel starts hidden and its list height is set to half the screen width, for example 540
	 * px on a screen 1080 px wide.
	 */
	private void initPopupWindiw() {
		findViewById(R.id.popup_layout).setVisibility(View.GONE);
		findViewById(R.id.dismiss).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.popup_list);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = getScreenWidth() / 2;
		listView.setLayoutParams(params);
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	@Override
	public void onConnectError(UIData uiData) {
		// Transport failures show the cover with bms_network_error, a different string from the
		// one used for failed replies.
		super.onConnectError(uiData);
		layout_cover.setVisibility(View.VISIBLE);
		layout_cover_tip.setText(getString(R.string.bms_network_error));
	}

	/**
	 * 网络重试
	 * 
	 * @param view
	 */
	public void onNetworkRetry(View view) {
		// Reruns the whole chain from the hotel check and hides the cover; it is public with a
		// View parameter so that a layout click can call it.
		checkHotelId();
		layout_cover.setVisibility(View.GONE);
	}
}
