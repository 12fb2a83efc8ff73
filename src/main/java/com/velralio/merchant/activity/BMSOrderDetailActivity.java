package com.velralio.merchant.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderDetail;
import com.velralio.merchant.model.OrderOperation;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.view.droidflakes.FlakeView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class BMSOrderDetailActivity extends BMSActivity implements
		View.OnClickListener {

	private LinearLayout container;
	private FlakeView flakeView;

	private MediaPlayer mp;

	private LinearLayout layout_cover, layout_cover_empty,
			layout_credit_card;
	private TextView layout_cover_tip, lyt_cover_empty_tip;
	private TextView split_line_credit;
	private ImageView lyt_cover_empty_icon;

	/**
	 * Holds the activity between onCreate and onDestroy so other screens can reach it; getInstance
	 * returns null before creation and after destruction.
	 */
	private static BMSOrderDetailActivity mBMSOrderDetailActivity;

	/**
	 * Callers must handle a null result, since the reference is cleared in onDestroy.
	 */
	public static BMSOrderDetailActivity getInstance() {
		return mBMSOrderDetailActivity;
	}

	@Override
	public void onDestroy() {
		mBMSOrderDetailActivity = null;
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	// 订单详情
	private OrderDetail mOrderDetail;
	private boolean flag_oneSettlement = false;
	private String orderNo = "", proxyAddr = "";
	private boolean isTreated;
	// 获取确认人姓名
	private String confirmer;
	public static final String ORDER_NO = "orderNO";
	public static final String ORDER_PROXYADDR = "orderProxy";
	public static final String ORDER_DETAIL = "orderDetail";
	public static final String ORDER_FOLLEWINGUP = "orderFollowingUp";
	public static final String ORDER_ONESETTLEMEMT = "oneSettlement";

	// 填写确认单
	private EditText et_confirm_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_order_detail_layout);

		mBMSOrderDetailActivity = this;

		baseSetTitleText(R.string.bms_order_manager);
		baseSetButtonLeftText(R.string.bms_back);

		// The launching intent must carry an extras bundle; orderNo, proxyAddr and the
		// following-up flag are all read from it.
		orderNo = getIntent().getExtras().getString(ORDER_NO);

		isTreated = getIntent().getExtras()
				.getBoolean(ORDER_FOLLEWINGUP);

		proxyAddr = getIntent().getExtras().getString(ORDER_PROXYADDR);

		confirmer = BMSUtils.getUserName();

		// The one-settlement flag defaults to false when absent and is passed to every order-info
		// request.
		flag_oneSettlement = getIntent().getBooleanExtra(
				ORDER_ONESETTLEMEMT, false);

		initView();

		// 加载掉落效果
		initDroidflaks();
	}

	private void initView() {
		layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
		layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);

		layout_cover_empty = (LinearLayout) findViewById(R.id.layout_cover_empty);
		layout_cover_empty.setVisibility(View.VISIBLE);
		lyt_cover_empty_tip = (TextView) findViewById(R.id.tv_tip);
		lyt_cover_empty_tip.setText(getString(R.string.bms_net_error));
		lyt_cover_empty_tip.setVisibility(View.INVISIBLE);
		lyt_cover_empty_icon = (ImageView) findViewById(R.id.iv_icon);
		lyt_cover_empty_icon.setVisibility(View.INVISIBLE);

		layout_credit_card = (LinearLayout) findViewById(R.id.layout_credit_card);
		layout_credit_card.setVisibility(View.GONE);

		split_line_credit = (TextView) findViewById(R.id.split_line_credit);
		split_line_credit.setVisibility(View.GONE);

		et_confirm_number = (EditText) findViewById(R.id.bms_order_confirm_number);
	}

	/**
	 * 初始化订单数据
	 */
	private void initData() {

		if (mOrderDetail != null) {
			if (mOrderDetail.isOneSettlement) {
				ArrayList<OrderDetail.CreditCardDetail> creditCardList = mOrderDetail.virtualCreditCardProgressList;
				if (creditCardList != null && !creditCardList.isEmpty()) {
					OrderDetail.CreditCardDetail mCreditCard = creditCardList
							.get(0);
					String virtualCardNum = mCreditCard.virtualCardNum;
					if (!TextUtils.isEmpty(virtualCardNum)) {
						// Only a non-empty virtual card number shows the card block. The regex
						// below adds a space after every full group of 4 digits except at the end,
						// so "1234567812345678" becomes "1234 5678 1234 5678", and "123456"
						// becomes "1234 56".
						split_line_credit.setVisibility(View.VISIBLE);
						layout_credit_card.setVisibility(View.VISIBLE);

						// 卡号 每 4 位添加一个空格
						String virtualCardNum_decorator = virtualCardNum
								.replaceAll("\\d{4}(?!$)", "$0 ");

						// 金额货币
						String currencyCode = mOrderDetail.currencyCode;

						((TextView) findViewById(R.id.bms_credit_card_num))
								.setText(virtualCardNum_decorator);
						((TextView) findViewById(R.id.bms_credit_card_cvv))
								.setText(mCreditCard.virtualCreditCardVerifyNo);
						((TextView) findViewById(R.id.bms_credit_card_expiry_date))
								.setText(mCreditCard.validDate);
						((TextView) findViewById(R.id.bms_credit_card_amount))
								.setText(mCreditCard.amountInVirtualCard
										+ currencyCode);
						((TextView) findViewById(R.id.bms_credit_card_progress))
								.setText(mCreditCard.progressStatus);
						((TextView) findViewById(R.id.bms_credit_card_pay_amount))
								.setText(mCreditCard.amountWithdrawn
										+ currencyCode);
						((TextView) findViewById(R.id.bms_credit_card_auth_code))
								.setText(mCreditCard.authorizationCode);
						((TextView) findViewById(R.id.bms_credit_card_publisher))
								.setText(mCreditCard.virtualCardHolderName);
						((TextView) findViewById(R.id.bms_credit_card_type))
								.setText(mCreditCard.virtualCardType);
					}

				}
			}

		}

		// 预订类型
		int orderType = mOrderDetail.reserveTypeInteger;
		// 订单状态(0:全部1:待确认2:已确认3:已拒绝4:已取消5:待取消6:已离店7:已入住)
		int orderStatus = mOrderDetail.reserveStatusInteger;

		ImageView order_type = (ImageView) findViewById(R.id.order_type);
		// The booking type only changes the icon for pending orders (status 1). Any status outside
		// 1..7, including 0, hides the icon.
		switch (orderStatus) {
		case 1:
			if (orderType == 0) {
				order_type.setImageResource(R.drawable.icon_reserve_status_1_0);
			} else if (orderType == 1) {
				order_type.setImageResource(R.drawable.icon_reserve_status_1_1);
			} else {
				order_type.setImageResource(R.drawable.icon_reserve_status_1_2);
			}
			break;
		case 2:
			order_type.setImageResource(R.drawable.icon_reserve_status_2);
			break;
		case 3:
			order_type.setImageResource(R.drawable.icon_reserve_status_3);
			break;
		case 4:
			order_type.setImageResource(R.drawable.icon_reserve_status_4);
			break;
		case 5:
			order_type.setImageResource(R.drawable.icon_reserve_status_5);
			break;
		case 6:
			order_type.setImageResource(R.drawable.icon_reserve_status_6);
			break;
		case 7:
			order_type.setImageResource(R.drawable.icon_reserve_status_7);
			break;
		default:
			order_type.setVisibility(View.INVISIBLE);
			break;
		}

		// 在控件初始化
		findViewById(R.id.refush).setVisibility(View.GONE);
		findViewById(R.id.confirm).setVisibility(View.GONE);
		findViewById(R.id.understand).setVisibility(View.GONE);

		// 点击事件
		findViewById(R.id.refush).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.understand).setOnClickListener(this);

		// 填写确认单初始化
		String confirmNo = mOrderDetail.confirmNo;
		if (!TextUtils.isEmpty(confirmNo)) {
			// Only one trailing comma is removed, so "A123," becomes "A123" and "A,," becomes
			// "A,". A lone "," becomes "" and leaves the field showing its hint.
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

		// 处理订单状态的显示(0:全部1:待确认2:已确认3:已拒绝4:已取消5:待取消6:已离店7:已入住)
		if (orderStatus == 0 || orderStatus == 1) {
			// Normal orders get confirm and refuse buttons only when they are not free orders.
			// Other booking types get confirm only, with the confirm-number field locked.
			if (orderType == 0 || orderType == 1) {// 普通类型订单
				if (!mOrderDetail.isFreeOrder) {
					findViewById(R.id.refush).setVisibility(View.VISIBLE);
					findViewById(R.id.confirm).setVisibility(View.VISIBLE);
				}
			} else {// 非普通类型订单
				findViewById(R.id.confirm).setVisibility(View.VISIBLE);
				et_confirm_number.setEnabled(false);
				et_confirm_number.setHint("");
			}
		} else {
			et_confirm_number.setEnabled(false);
			et_confirm_number.setHint("");
		}
		// These status blocks run after the pending branch above and hide its buttons for
		// confirmed, refused or cancelled orders.
		if (orderStatus == 2) {
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.confirmed).setVisibility(View.VISIBLE);
		}
		if (orderStatus == 3) {
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.refused).setVisibility(View.VISIBLE);
		}
		if (orderStatus == 4) {
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.canceled).setVisibility(View.VISIBLE);
		}

		// 显示免费单
		if (mOrderDetail.isFreeOrder) {
			// This runs after the status blocks and overrides them: a free order shows only the
			// acknowledge button, whatever its status.
			findViewById(R.id.confirmed).setVisibility(View.GONE);
			findViewById(R.id.refused).setVisibility(View.GONE);
			findViewById(R.id.canceled).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.understand).setVisibility(View.VISIBLE);
			findViewById(R.id.understand).setEnabled(true);

			// Once the order has been handled, the acknowledge button stays visible but cannot be
			// tapped.
			if (isTreated) {
				findViewById(R.id.understand).setEnabled(false);
			}
		}

		// 解析订单内容并显示
		// 顾客姓名
		((TextView) findViewById(R.id.customer_name))
				.setText(mOrderDetail.guestName);
		// 订单号码
		((TextView) findViewById(R.id.order_no)).setText("NO."
				+ mOrderDetail.reserveNo);
		((TextView) findViewById(R.id.hotel_name))
				.setText(getResources()
						.getString(R.string.bms_order_hotelname, mOrderDetail.hotelName));
		// 房间信息
		String room = mOrderDetail.roomTypeName + "-"
				+ mOrderDetail.ratePlanName + " <font color=\"#00acee\">"
				+ mOrderDetail.roomCount + "间</font>";
		((TextView) findViewById(R.id.room)).setText(Html.fromHtml(room));
		// 日期信息
		Calendar checkInDate = Calendar.getInstance();
		checkInDate.setTimeInMillis(mOrderDetail.checkInDate);
		// 晚到时间
		Calendar lateCheckInTime = Calendar.getInstance();
		lateCheckInTime.setTimeInMillis(mOrderDetail.lateCheckInTime);
		// 早到时间
		Calendar earlyCheckInTime = Calendar.getInstance();
		earlyCheckInTime.setTimeInMillis(mOrderDetail.earlyCheckInTime);
		// Arrival times are formatted in GMT+0 rather than the device zone. This shows the stored
		// millisecond value as its wall-clock time, so 28800000 always shows "08:00".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		TimeZone timeZone = TimeZone.getTimeZone("GMT+0");
		sdf.setTimeZone(timeZone);
		String lateCheckInTimeTime = sdf.format(lateCheckInTime.getTime());
		String earlyCheckInTimeTime = sdf.format(earlyCheckInTime.getTime());

		// 时间
		Calendar checkOutDate = Calendar.getInstance();
		checkOutDate.setTimeInMillis(mOrderDetail.checkOutDate);
		// 日期显示：格式为：日期 至 日期 住 ＊ 晚
		String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(
				checkInDate, TimeZone.getTimeZone("GMT+0"))
				+ " 至 "
				+ DateTimeUtils.formatCalendarToDateStringForTimeZone(
						checkOutDate, TimeZone.getTimeZone("GMT+0"))
				+ " <font color=\"#00acee\">住" + mOrderDetail.nightNum + "晚</font>";
		((TextView) findViewById(R.id.time)).setText(Html.fromHtml(time));
		// 金额
		DecimalFormat formatPrice = new DecimalFormat("######0.00");
		// exchangedSumPrice must be a numeric string. The pattern always gives two decimals, so
		// 12.5 shows "12.50" and 0 shows "0.00".
		String exchangedSumPrice = formatPrice
				.format(Double.parseDouble(mOrderDetail.exchangedSumPrice));
		((TextView) findViewById(R.id.price)).setText(mOrderDetail.currencyCode
				+ exchangedSumPrice);
		// 备注
		((TextView) findViewById(R.id.beizhu)).setText(mOrderDetail.notesToHotel);
		// 预计到店
		String arriveTime = earlyCheckInTimeTime + "-" + lateCheckInTimeTime;

		// 担保类型
		int baoliu = mOrderDetail.vouchTypeInteger;

		// Settlement type 1 always adds the hold-until-checkout-noon text. Otherwise the text
		// depends on the guarantee type, and types other than 1 and 2 add nothing, e.g.
		// "08:00-18:00".
		if (mOrderDetail.settlementType == 1) {
			arriveTime += " 房间需保留至离店日中午12点";
		} else {
			if (baoliu == 1) {
				arriveTime += " 房间须保留至次日中午12点";
			} else if (baoliu == 2) {
				arriveTime += " 房间须保留至离店日中午12点";
			}
		}

		((TextView) findViewById(R.id.arrive_time)).setText(arriveTime);
		// 拼接每日房价
		StringBuilder sbPrice = null;
		// A newline goes before every entry except the first, so there is no trailing newline.
		// Each AvailableDate must be a millisecond string, and it is formatted in GMT+0 like the
		// stay dates.
		for (OrderDetail.ReservePrice4ReserveDetail reservePrice4ReserveDetail : mOrderDetail.priceList) {
			if (sbPrice == null) {
				sbPrice = new StringBuilder();
			} else {
				sbPrice.append("\n");
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long
					.parseLong(reservePrice4ReserveDetail.AvailableDate));
			sbPrice.append(DateTimeUtils
					.formatCalendarToDateStringForTimeZone(calendar,
							TimeZone.getTimeZone("GMT+0")));
			sbPrice.append("  " + mOrderDetail.currencyCode);
			String ExchangePrice4Day = formatPrice
					.format(Double
							.parseDouble(reservePrice4ReserveDetail.ExchangePrice4Day));
			sbPrice.append(ExchangePrice4Day + "间/晚");
		}

		// With an empty price list the detail view keeps its layout text.
		if (sbPrice != null) {
			((TextView) findViewById(R.id.detail)).setText(sbPrice.toString());
		}

		// 上级代理
		if (proxyAddr == null || proxyAddr.trim().equals("")) {
			((TextView) findViewById(R.id.proxyAddr)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.proxyAddr)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.proxyAddr)).setText(proxyAddr);
		}

		// 结算及担保类型
		String settlementType;
		if (mOrderDetail.settlementType == 0) {
			settlementType = getResources().getString(
					R.string.bms_order_settlementType_0);
		} else {
			settlementType = getResources().getString(
					R.string.bms_order_settlementType_1);
		}
		int vouchTypeInteger = mOrderDetail.vouchTypeInteger;
		String vouchTypeShow;
		// This reads baoliu, which holds the same value as vouchTypeInteger.
		if (baoliu == 1) {
			vouchTypeShow = getResources().getString(
					R.string.bms_order_vouchType_FirstNight);
		} else if (baoliu == 2) {
			vouchTypeShow = getResources().getString(
					R.string.bms_order_vouchType_Full);
		} else {
			vouchTypeShow = getResources().getString(
					R.string.bms_order_vouchType_None);
		}

		// Settlement type 0 appends the guarantee text and type 1 shows the settlement text alone.
		// Any other value leaves the view's text unchanged but still makes it visible.
		if (mOrderDetail.settlementType == 0) {
			((TextView) findViewById(R.id.settlementType))
					.setText(settlementType + vouchTypeShow);
		} else if (mOrderDetail.settlementType == 1) {
			((TextView) findViewById(R.id.settlementType))
					.setText(settlementType);
		}
		findViewById(R.id.settlementType).setVisibility(View.VISIBLE);
		// 房间类别
		if (mOrderDetail.roomInventoryType == 1
				|| mOrderDetail.roomInventoryType == 2
				|| mOrderDetail.roomInventoryType == 3) {
			findViewById(R.id.liu).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.liu).setVisibility(View.GONE);
		}
		// 龙币交易返还
		findViewById(R.id.hasDragonCoin).setVisibility(View.GONE);
	}

	/**
	 * Returns "" when data is not a JSON object or has no "value" key, because both cases throw
	 * JSONException and are caught.
	 */
	private String getValue(String data) {
		String value = "";
		try {
			JSONObject object = new JSONObject(data);
			value = object.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		Log.print("onConnectFinish-->" + uiData.getCommandType());
		// The loading cover is hidden for every response type, including failures.
		layout_cover_empty.setVisibility(View.GONE);
		switch (uiData.getCommandType()) {
		// A zero response code replaces the held order and redraws the whole screen. Any other
		// code shows the network error cover instead.
		case GETORDERINFO:
		case GETORDERINFO_NEW:
			// 获取订单数据
			if (uiData.getResponseCode() == 0) {
				mOrderDetail = (OrderDetail) uiData.getResponseObj();
				layout_cover_empty.setVisibility(View.GONE);
				initData();
			} else {
				layout_cover.setVisibility(View.VISIBLE);
				layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
			}
			break;
		case CONFIRMORDER:
		case CONFIRMORDER_NEW:
			if (uiData.getResponseCode() == 0) {
				OrderOperation orderOperation = (OrderOperation) uiData
						.getResponseObj();
				// Both branches finish the screen on a successful confirm. A failed confirm stays
				// open and shows the server message.
				if (orderOperation.responseStatus) {
					if (orderOperation.hasDragonCoin && mOrderDetail.hasDragonCoin) {
						finish();
					} else {
						finish();

					}
				} else {
					baseShowToast(orderOperation.responseMessage);
				}
			} else {
				baseShowToast(uiData.getReponseMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initConnect() {
		ConnectFactory.getOrderInfoNew(orderNo, flag_oneSettlement, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Booking type 2 confirms by orderNo with an empty confirm number. Other types send
		// reserveNo and the typed confirm number. Both paths record the same analytics event.
		case R.id.confirm:
			// 预订类型为 2 时不提交确认号
			if (mOrderDetail.reserveTypeInteger == 2) {
				CountlyUitls.record("OM_Confirm_Order");
				ConnectFactory.confirmOrderNew(orderNo,
						mOrderDetail.orderStatus, confirmer, "", "", this);
			} else {
				String confirm_number = et_confirm_number.getText().toString();
				Log.print("mOrderDetail.reserveNo -- >"
						+ mOrderDetail.reserveNo);
				Log.print("confirmer" + confirmer);
				Log.print("confirm_number" + confirm_number);
				ConnectFactory.confirmOrderNew(mOrderDetail.reserveNo,
						mOrderDetail.orderStatus, confirmer, confirm_number,
						"", this);
				CountlyUitls.record("OM_Confirm_Order");
			}

			break;
		case R.id.refush:
			openRefushActivity();
			break;
		// Acknowledging a free order uses the same confirm request, with an empty confirm number.
		case R.id.understand:
			CountlyUitls.record("OM_Know");
			ConnectFactory.confirmOrderNew(orderNo,
					mOrderDetail.orderStatus, confirmer, "", "", this);
			break;
		default:
			break;
		}
	}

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

	/**
	 * 启动掉落动画
	 */
	private void startDroidflaks() {
		// The falling sound starts 800 ms after the animation. Its Handler uses the calling
		// thread's looper, so this must be called on the main thread.
		flakeView.start();
		// 用个handler延迟掉龙币的声音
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
		// When the flake animation pauses itself, the screen closes.
		flakeView.setAutoPauseCallback(new FlakeView.AutoPauseCallback() {
			@Override
			public void autoPauseCallback() {
				finish();
			}
		});

		container.addView(flakeView);
	}

	@Override
	public void onConnectError(final UIData uiData) {
		super.onConnectError(uiData);

		// Any connection error shows the error cover over the content until a retry.
		layout_cover.setVisibility(View.VISIBLE);
		layout_cover_tip
				.setText(getString(R.string.bms_network_error));
	}

	/**
	 * Puts back the blank loading cover with its tip and icon hidden, repeats the same order-info
	 * request as initConnect, and then removes the error cover.
	 */
	public void onNetworkRetry(View v) {
		layout_cover_empty.setVisibility(View.VISIBLE);
		lyt_cover_empty_tip.setVisibility(View.INVISIBLE);
		lyt_cover_empty_icon.setVisibility(View.INVISIBLE);
		ConnectFactory.getOrderInfoNew(orderNo, flag_oneSettlement, this);
		layout_cover.setVisibility(View.GONE);
	}

}
