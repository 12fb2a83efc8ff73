/*
 * Shows one hotel order fetched by its number and lets the merchant confirm, refuse or acknowledge
 * it. onCreate reads the order number and untreated flag from the intent extras, initConnect
 * requests the order info, and onConnectFinish stores the returned detail and calls initData to
 * fill the views and pick which action buttons appear. onClick sends a confirm request or opens
 * the refusal screen, and a confirm response with a true status closes the activity. Several order
 * fields hold JSON object strings whose "value" entry is read through getValue.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderDetailBackup;
import com.velralio.merchant.funtion.order.modle.OrderOperation;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import com.velralio.merchant.funtion.order.ui.BMSOrderDetailRefushActivity;

@SuppressLint("Registered")
public class BMSOrderDetailActivityBackup extends BMSActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
	 * after destruction.
	 */
	private static BMSOrderDetailActivityBackup mBMSOrderDetailActivity;

	/**
	 * Extra keys: ORDER_NO and ORDER_UNTREATED are read in onCreate, while ORDER_DETAIL carries
	 * the serialized order detail to the follow-up screens.
	 */
	public static final String ORDER_NO = "orderNO";
	public static final String ORDER_DETAIL = "orderDetail";
	public static final String ORDER_UNTREATED = "orderUntreated";
	private String orderNo = "";
	/**
	 * Stays null until a GETORDERINFO_NEW response with code 0 arrives; both initData and onClick
	 * read it.
	 */
	private OrderDetailBackup mOrderDetail;
	private String confirmer;

	public static BMSOrderDetailActivityBackup getInstance() {
		return mBMSOrderDetailActivity;
	}

	@Override
	public void onDestroy() {
		mBMSOrderDetailActivity = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_order_detail_layout);
		mBMSOrderDetailActivity = this;

		baseSetTitleText(R.string.bms_order_manager);
		baseSetButtonLeftText(R.string.bms_back);
		// The starting intent must carry extras; an absent ORDER_UNTREATED reads as false.
		orderNo = getIntent().getExtras().getString(ORDER_NO);
		isUntreated = getIntent().getExtras().getBoolean(ORDER_UNTREATED);
		// Name of the logged-in user, sent as the confirmer with every confirm request.
		confirmer = BMSUtils.getEbookingUser().getUserName();
		initView();
	}

	private void initView() {
	}

	private void initData() {
		Log.print("initData");
		// reserveType holds JSON, e.g. {"value":"New"} yields "New"; any value other than New or
		// Change shows the cancel icon.
		String orderType = getValue(mOrderDetail.reserveType);
		ImageView order_type = (ImageView) findViewById(R.id.order_type);
		if (orderType.equals("New"))
			order_type.setImageResource(R.drawable.bms_order_new);
		else if (orderType.equals("Change"))
			order_type.setImageResource(R.drawable.bms_order_updata);
		else
			order_type.setImageResource(R.drawable.bms_order_cancel);

		// All three buttons start hidden with the click listener attached, and the branch below
		// reveals only the ones that fit the order type.
		findViewById(R.id.refush).setVisibility(View.GONE);
		findViewById(R.id.confirm).setVisibility(View.GONE);
		findViewById(R.id.understand).setVisibility(View.GONE);
		findViewById(R.id.refush).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.understand).setOnClickListener(this);
		// 自由行 or 取消
		if (orderType.equals("New") || orderType.equals("Change")) {
			// Free orders get a single acknowledge button, disabled unless the order is untreated;
			// other new or changed orders get refuse, confirm and the confirmation-number input,
			// while cancel orders show only confirm.
			if (mOrderDetail.isFreeOrder) {
				findViewById(R.id.understand).setVisibility(View.VISIBLE);
				if (!isUntreated) {
					findViewById(R.id.understand).setEnabled(false);
				}
			} else {
				findViewById(R.id.refush).setVisibility(View.VISIBLE);
				findViewById(R.id.confirm).setVisibility(View.VISIBLE);
				findViewById(R.id.bms_order_confirm_number_layout).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.confirm).setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.customer_name)).setText(mOrderDetail.guestName);
		((TextView) findViewById(R.id.order_no)).setText("NO." + mOrderDetail.reserveNo);
		((TextView) findViewById(R.id.hotel_name)).setText(getResources().getString(R.string.bms_order_hotelname, mOrderDetail.hotelName));

		// The font tag colors the room count, and Html.fromHtml turns the markup into styled text.
		String room = mOrderDetail.roomTypeName + "-" + mOrderDetail.ratePlanName + " <font color=\"#00acee\">" + mOrderDetail.roomCount + "间</font>";
		((TextView) findViewById(R.id.room)).setText(Html.fromHtml(room));

		Calendar checkInDate = Calendar.getInstance();
		checkInDate.setTimeInMillis(mOrderDetail.checkInDate);

		Calendar lateCheckInTime = Calendar.getInstance();
		lateCheckInTime.setTimeInMillis(mOrderDetail.lateCheckInTime);

		Calendar earlyCheckInTime = Calendar.getInstance();
		earlyCheckInTime.setTimeInMillis(mOrderDetail.earlyCheckInTime);

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		// Formatting in GMT+0 keeps the shown hour independent of the device zone; e.g. 64800000
		// ms formats as 18:00.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		String lateCheckInTimeTime = sdf.format(lateCheckInTime.getTime());
		String earlyCheckInTimeTime = sdf.format(earlyCheckInTime.getTime());

		Calendar checkOutDate = Calendar.getInstance();
		checkOutDate.setTimeInMillis(mOrderDetail.checkOutDate);

		String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(checkInDate, TimeZone.getTimeZone("GMT+0")) + " 至 "
				+ DateTimeUtils.formatCalendarToDateStringForTimeZone(checkOutDate, TimeZone.getTimeZone("GMT+0")) + " <font color=\"#00acee\">住"
				+ mOrderDetail.nightNum + "晚</font>";
		((TextView) findViewById(R.id.time)).setText(Html.fromHtml(time));

		// The pattern always gives two decimals, so "1234.5" is shown as 1234.50.
		DecimalFormat formatPrice = new DecimalFormat("######0.00");
		String exchangedSumPrice = formatPrice.format(Double.parseDouble(mOrderDetail.exchangedSumPrice));

		((TextView) findViewById(R.id.price)).setText(mOrderDetail.currencyCode + exchangedSumPrice);
		((TextView) findViewById(R.id.beizhu)).setText(mOrderDetail.notesToHotel);

		String arriveTime = earlyCheckInTimeTime + "-" + lateCheckInTimeTime;
		String baoliu = getValue(mOrderDetail.vouchType);
		// settlementType 1 takes precedence over the voucher type for the retention note; with no
		// match the arrival range is shown without a note.
		if (mOrderDetail.settlementType == 1) {
			arriveTime += " 房间需保留至离店日中午12点";
		} else if (baoliu.equals("FirstNight")) {
			arriveTime += " 房间须保留至次日中午12点";
		} else if (baoliu.equals("Full")) {
			arriveTime += " 房间须保留至离店日中午12点";
		}
		((TextView) findViewById(R.id.arrive_time)).setText(arriveTime);

		// Built lazily so an empty priceList leaves the detail view untouched; each entry adds one
		// line of date, currency and nightly price.
		StringBuilder sbPrice = null;
		for (OrderDetailBackup.ReservePrice4ReserveDetail reservePrice4ReserveDetail : mOrderDetail.priceList) {
			if (null == sbPrice) {
				sbPrice = new StringBuilder();
			} else {
				sbPrice.append("\n");
			}
			Calendar calendar = Calendar.getInstance();
			// AvailableDate is a string of epoch milliseconds, formatted in GMT+0 like the stay
			// dates.
			calendar.setTimeInMillis(Long.parseLong(reservePrice4ReserveDetail.AvailableDate));
			sbPrice.append(DateTimeUtils.formatCalendarToDateStringForTimeZone(calendar, TimeZone.getTimeZone("GMT+0")));
			sbPrice.append("  " + mOrderDetail.currencyCode);
			String ExchangePrice4Day = formatPrice.format(Double.parseDouble(reservePrice4ReserveDetail.ExchangePrice4Day));
			sbPrice.append(ExchangePrice4Day + "间/晚");
		}

		if (null != sbPrice) {
			((TextView) findViewById(R.id.detail)).setText(sbPrice.toString());
		}

		// Any settlementType other than 0 gets the type-1 label, and unrecognised voucher values
		// fall back to the None label.
		String settlementType;
		if (mOrderDetail.settlementType == 0) {
			settlementType = getResources().getString(R.string.bms_order_settlementType_0);
		} else {
			settlementType = getResources().getString(R.string.bms_order_settlementType_1);
		}
		String vouchTypeShow;
		String vouchType = getValue(mOrderDetail.vouchType);
		if (vouchType.equals("FirstNight")) {
			vouchTypeShow = getResources().getString(R.string.bms_order_vouchType_FirstNight);
		} else if (vouchType.equals("Full")) {
			vouchTypeShow = getResources().getString(R.string.bms_order_vouchType_Full);
		} else {
			vouchTypeShow = getResources().getString(R.string.bms_order_vouchType_None);
		}
		((TextView) findViewById(R.id.settlementType)).setText(settlementType + vouchTypeShow);
		findViewById(R.id.settlementType).setVisibility(View.VISIBLE);
		// Inventory types 1, 2 and 3 show the liu view; every other value hides it.
		if (mOrderDetail.roomInventoryType == 1 || mOrderDetail.roomInventoryType == 2 || mOrderDetail.roomInventoryType == 3) {
			findViewById(R.id.liu).setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.liu).setVisibility(View.GONE);
	}

	/**
	 * Parses a JSON object string and returns its "value" entry, or "" when the text is not a JSON
	 * object or lacks that key, so callers' equals checks simply fail instead of throwing.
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
		switch (uiData.getCommandType()) {
		case GETORDERINFO_NEW:
			// Response code 0 means the request succeeded; otherwise the server message is shown
			// as a toast.
			if (uiData.getResponseCode() == 0) {
				mOrderDetail = (OrderDetailBackup) uiData.getResponseObj();
				initData();
			} else {
				baseShowToast(uiData.getReponseMessage());
			}
			break;
		case CONFIRMORDER_NEW:
			if (uiData.getResponseCode() == 0) {
				OrderOperation orderOperation = (OrderOperation) uiData.getResponseObj();
				// A request can succeed while the operation itself is rejected, so only a true
				// responseStatus closes the screen.
				if (orderOperation.responseStatus) {
					finish();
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
		ConnectFactory.getOrderInfo(orderNo, this);
	}

	private boolean isUntreated;

	@Override
	public void onClick(View v) {
		// Actions are allowed only on free orders or orders whose reserveStatus value is
		// Undisposed; any other order just gets a toast.
		if (mOrderDetail.isFreeOrder || getValue(mOrderDetail.reserveStatus).equals("Undisposed")) {
			switch (v.getId()) {
			case R.id.refush:
				openRefushActivity();
				break;
			case R.id.confirm:
				// Cancel orders are confirmed by the order number with empty confirmation fields;
				// other orders send reserveNo and the text typed into the confirmation-number
				// field.
				if (getValue(mOrderDetail.reserveType).equals("Cancel")) {
					ConnectFactory.confirmOrder(orderNo, mOrderDetail.orderStatus, confirmer, "", "", this);
				} else {
					String confirm_number = ((EditText) findViewById(R.id.bms_order_confirm_number)).getText().toString();
					Log.print("mOrderDetail.reserveNo -- >" + mOrderDetail.reserveNo);
					Log.print("confirmer" + confirmer);
					Log.print("confirm_number" + confirm_number);
					ConnectFactory.confirmOrder(mOrderDetail.reserveNo, mOrderDetail.orderStatus, confirmer, confirm_number, "", this);
				}
				break;
			case R.id.understand:
				// Acknowledging a free order sends the same confirm request with empty
				// confirmation fields.
				ConnectFactory.confirmOrder(orderNo, mOrderDetail.orderStatus, confirmer, "", "", this);
				break;
			default:
				break;
			}
		} else {
			baseShowToast(R.string.bms_order_reserveStatus_not_Undisposed);
		}
	}

	/**
	 * Hands the whole order detail to the next screen as a Serializable extra under ORDER_DETAIL.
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

}
