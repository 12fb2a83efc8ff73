/*
 * Shows one order's payment detail. The order id from the intent and the current hotel id form a
 * detail request, and the response callback parses the JSON into WeixinOrderDetailResponse and
 * fills the header views. Each payment entry is inflated into a row and added to the pay container
 * when its type is 1, or to the refund container otherwise, each with its own status wording. A
 * nonzero response code or a connection error reveals a cover layout, and the retry handler
 * repeats the same request and hides the cover again.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiManager;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiParams;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinOrderDetailResponse;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.math.BigDecimal;
import java.util.List;

public class BMSWeiXinPayDetailActivity extends BaseVolleyActivity {
	private TextView tv_weixin_detail_name;
	private TextView tv_weixin_detail_order_id;
	private TextView tv_weixin_detail_room;
	private TextView tv_weixin_detail_phone;
	private TextView tv_amount;
	private LinearLayout root_pay;
	private LinearLayout root_refund;
	private LinearLayout layout_cover;
	private LayoutInflater inflater;
	private WeixinOrderDetailResponse mWeixinOrderDetailResponse;
	private long orderId;
	/**
	 * Read once when the activity object is constructed; the initial request and every retry reuse
	 * this value.
	 */
	private String hotelId = BMSUtils.getCurrentHotelID();

	@Override
	protected void initContentView() {
		setContentView(R.layout.bms_activity_weixinpay_detail);
		baseSetTitleText("订单详情");
		baseSetButtonLeftText(R.string.bms_back);
		inflater = LayoutInflater.from(this);
		tv_weixin_detail_name = (TextView) findViewById(R.id.tv_weixin_detail_name);
		tv_weixin_detail_order_id = (TextView) findViewById(R.id.tv_weixin_detail_order_id);
		tv_weixin_detail_room = (TextView) findViewById(R.id.tv_weixin_detail_room);
		tv_weixin_detail_phone = (TextView) findViewById(R.id.tv_weixin_detail_phone);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		root_pay = (LinearLayout) findViewById(R.id.root_pay);
		root_refund = (LinearLayout) findViewById(R.id.root_refund);
		layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
		// Defaults to 0 when the intent carries no orderId extra, and that 0 is then sent in the
		// request as is.
		orderId = getIntent().getLongExtra("orderId", 0);
		initConnect();
	}

	public void initConnect() {
		// Results for this request are handled by onConnectFinish or onConnectError below.
		requestHttp(PayApiParams.getPayOrderDetail(hotelId, orderId),
				PayApiManager.GETPAYORDERDETAIL, StringResponse.class, this,
				true);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Only the detail command is handled here; results for any other command type are ignored.
		if (uiData.getCommandType().equals(PayApiManager.GETPAYORDERDETAIL)) {
			if (uiData.getResponseCode() == 0) {
				// The response object is turned into a string and parsed with fastjson; initData
				// relies on this field having just been set.
				mWeixinOrderDetailResponse = JSONObject.parseObject(uiData
						.getResponseObj().toString(),
						WeixinOrderDetailResponse.class);
				initData();
			} else {
				baseShowToast(uiData.getReponseMessage());
				layout_cover.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initData() {
		tv_weixin_detail_name.setText(mWeixinOrderDetailResponse.getGuestName());
		tv_weixin_detail_order_id.setText("NO."
				+ mWeixinOrderDetailResponse.getOrderId());
		tv_weixin_detail_room.setText(mWeixinOrderDetailResponse.getRoomNo());
		tv_weixin_detail_phone.setText(mWeixinOrderDetailResponse
				.getGuestMobile());
		// Rounds to two places and then drops a trailing .00, e.g. 128 becomes 128.00 and then
		// 128, while 12.5 becomes 12.50 and keeps its decimals.
		String amount = new BigDecimal(
				mWeixinOrderDetailResponse.getPaidAmount()).setScale(2,
				BigDecimal.ROUND_HALF_UP).toString();
		if (amount.endsWith(".00")) {
			amount = amount.replace(".00", "");
		}
		tv_amount.setText(amount);
		List<WeixinOrderDetailResponse.PaymentsBean> payments = mWeixinOrderDetailResponse.getPayments();
		int size = 0;
		// A null or empty payment list leaves size at 0, so no rows are added and both containers
		// keep their current state.
		if (payments != null && payments.size() > 0) {
			size = payments.size();
		}
		for (int i = 0; i < size; i++) {
			String date = DateTimeUtils.long2String(payments.get(i)
					.getPaymentTime());
			int status = payments.get(i).getStatus();
			int type = payments.get(i).getType();
			String operator = payments.get(i).getOperatorName();
			String detailAmount = new BigDecimal(payments.get(i).getAmount())
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			if (detailAmount.endsWith(".00")) {
				detailAmount = detailAmount.replace(".00", "");
			}

			// Inflated without a parent so the row can be added to either container once its type
			// is known.
			LinearLayout root_item = (LinearLayout) inflater.inflate(
					R.layout.layout_weixin_detail_item, null);
			TextView tv_weixin_detail_date = (TextView) root_item
					.findViewById(R.id.tv_weixin_detail_date);
			TextView tv_weixin_detail_operator = (TextView) root_item
					.findViewById(R.id.tv_weixin_detail_operator);
			TextView tv_weixin_detail_amount = (TextView) root_item
					.findViewById(R.id.tv_weixin_detail_amount);
			tv_weixin_detail_date.setText(date);
			tv_weixin_detail_operator.setText(operator);
			tv_weixin_detail_amount.setText(detailAmount);
			// Only type 1 counts as a payment row; every other type value goes to the refund
			// container.
			if (1 == type) {
				String str_status = "";
				// A status outside 0 to 3 leaves the status label empty.
				switch (status) {
				case 0:
					str_status = "未支付";
					break;
				case 1:
					str_status = "支付中";
					break;
				case 2:
					str_status = "支付成功";
					break;
				case 3:
					str_status = "支付失败";
					break;
				}
				TextView tv_weixin_detail_status = (TextView) root_item
						.findViewById(R.id.tv_weixin_detail_status);
				tv_weixin_detail_status.setText(str_status);
				root_pay.addView(root_item);
			} else {
				String str_status = "";
				switch (status) {
				case 0:
					str_status = "未退款";
					break;
				case 1:
					str_status = "退款中";
					break;
				case 2:
					str_status = "退款成功";
					break;
				case 3:
					str_status = "退款失败";
					break;
				}
				TextView tv_weixin_detail_status = (TextView) root_item
						.findViewById(R.id.tv_weixin_detail_status);
				tv_weixin_detail_status.setText(str_status);
				root_refund.addView(root_item);
			}
		}
		// A container is shown only with more than one child, and the count includes any children
		// the layout itself declares, not just rows added above; its divider is shown along with
		// it.
		if (root_pay.getChildCount() > 1) {
			root_pay.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_divider_pay).setVisibility(View.VISIBLE);
		}
		if (root_refund.getChildCount() > 1) {
			root_refund.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_divider_refund).setVisibility(
					View.VISIBLE);
		}
	}
	
	/**
	 * Sends the identical detail request and hides the cover at once; the outcome again arrives in
	 * onConnectFinish or onConnectError.
	 */
	public void onNetworkRetry(View view) {
		requestHttp(PayApiParams.getPayOrderDetail(hotelId, orderId),
				PayApiManager.GETPAYORDERDETAIL, StringResponse.class, this,
				true);
		layout_cover.setVisibility(View.GONE);
	}

	@Override
	public void onConnectError(UIData uiData) {
		// Shows the cover on any connection failure and leaves previously filled views as they
		// are.
		layout_cover.setVisibility(View.VISIBLE);
	}
}
