/*
 * Confirmation screen for a single order: it shows the reservation number, room, stay dates and
 * guest from an OrderDetail passed in the intent, and lets the user type a confirmation number.
 * The confirm button sends that number with the current user as confirmer through ConnectFactory,
 * using this activity as the callback. onConnectFinish handles the reply, closing this screen and
 * the order detail screen on success or showing the returned message otherwise.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.funtion.order.modle.OrderDetail;
import com.velralio.merchant.funtion.order.modle.OrderOperation;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import com.velralio.merchant.funtion.order.ui.BMSOrderDetailActivity;

/**
 * 订单确认页面
 */
public class BMSOrderDetailConfirmActivity extends BMSActivity
{

	/**
	 * Filled from the "orderDetail" extra in initView; the summary views and the click handler
	 * both read it.
	 */
	private OrderDetail mOrderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_order_detail_confirm_layout);
		baseSetTitleText(R.string.bms_order_manager);
		baseSetButtonLeftText(R.string.bms_back);

		initView();
	}

	/**
	 * Current user's name, read once in initView and sent as the confirmer.
	 */
	private String confirmer;// 确认人

	private void initView()
	{
		mOrderDetail = (OrderDetail) getIntent().getExtras().get("orderDetail");
		confirmer = BMSUtils.getUserName();
		// Markup rendered through Html.fromHtml, so the room count shows in colour after
		// "roomType-ratePlan".
		String room = mOrderDetail.roomTypeName + "-" + mOrderDetail.ratePlanName + " <font color=\"#00acee\">" + mOrderDetail.roomCount + "间</font>";

		Calendar checkInDate = Calendar.getInstance();// 进住日期
		checkInDate.setTimeInMillis(mOrderDetail.checkInDate);

		Calendar lateCheckInTime = Calendar.getInstance();// 最晚到店日期
		lateCheckInTime.setTimeInMillis(mOrderDetail.lateCheckInTime);

		lateCheckInTime.setTimeInMillis(mOrderDetail.earlyCheckInTime);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		sdf.format(lateCheckInTime.getTime());

		Calendar checkOutTime = Calendar.getInstance();// 退房时间
		checkOutTime.setTimeInMillis(mOrderDetail.checkOutDate);

		// Both dates are formatted in GMT+0 rather than the device zone, giving "checkIn 至
		// checkOut 住N晚".
		String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(checkInDate, TimeZone.getTimeZone("GMT+0")) + " 至 " + DateTimeUtils.formatCalendarToDateStringForTimeZone(checkOutTime, TimeZone.getTimeZone("GMT+0")) + " 住" + mOrderDetail.nightNum + "晚";
		((TextView) findViewById(R.id.order_number)).setText(mOrderDetail.reserveNo);
		((TextView) findViewById(R.id.order_name)).setText(Html.fromHtml(room));
		((TextView) findViewById(R.id.time)).setText(time);
		((TextView) findViewById(R.id.guestName)).setText(mOrderDetail.guestName);
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String confirm_number = ((EditText) findViewById(R.id.bms_order_confirm_number)).getText().toString();
				Log.print("mOrderDetail.reserveNo -- >" + mOrderDetail.reserveNo);
				Log.print("confirmer" + confirmer);
				Log.print("confirm_number" + confirm_number);
				
				// The fifth argument is sent as an empty string; the reply comes back through
				// onConnectFinish.
				ConnectFactory.confirmOrderNew(mOrderDetail.reserveNo,mOrderDetail.orderStatus, confirmer,confirm_number,"",BMSOrderDetailConfirmActivity.this);
			}

		});
	}

	@Override
	public void onConnectFinish(UIData uiData)
	{
		switch (uiData.getCommandType())
		{
		// Both the old and new confirm commands get the same handling.
		case CONFIRMORDER:
		case CONFIRMORDER_NEW:{
			// A code of 0 means the request itself succeeded; responseStatus then decides whether
			// the confirmation was accepted.
			if (uiData.getResponseCode() == 0)
			{
				OrderOperation orderOperation = (OrderOperation) uiData.getResponseObj();
				if (orderOperation.responseStatus)
				{
					finish();
					// Also closes the order detail screen through its static instance, which is
					// null when that screen is not alive.
					Activity mActivity = BMSOrderDetailActivity.getInstance();
					if(mActivity != null){
						mActivity.finish();
					}
					baseShowToast(R.string.bms_action_done);
				}
				else
				{
					baseShowToast(orderOperation.responseMessage);
				}
			} else
			{
				// A nonzero code shows the message attached to the UIData instead.
				baseShowToast(uiData.getReponseMessage());
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Nothing is requested on start; the only request is the one sent by the confirm button.
	 */
	@Override
	public void initConnect()
	{

	}

	/*
	 * json解析
	 */
	private String getValue(String s)
	{
		// Returns the "value" field of s parsed as JSON, or an empty string when parsing fails or
		// the key is missing, since getString throws JSONException in both cases.
		String end = "";
		try
		{
			JSONObject jsonObject = new JSONObject(s);
			end = jsonObject.getString("value");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return end;
	}

}
