/*
 * Bridges one QQ wallet payment. It reads a JSON payment string from the "PaymentUrl" extra, fills
 * a PayApi and hands it to the QQ client. The result comes back through handleIntent into
 * onOpenResponse, which sets the activity result and finishes, at once on success or after a
 * confirmation dialog. enterFlag closes the activity when it returns to the foreground with no new
 * intent. onResume sets the flag on the first pass and finishes on the next, and onNewIntent
 * resets it so the response can be handled first.
 */
package com.velralio.payment.paymethod.qqpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.payment.base.PaymentConstants;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.utils.PaymentUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QQClientPayActivity extends Activity implements IOpenApiListener {

	// 前后台切换的标识变量，第一次回到前台不做操作，从后台再次回到前台时，需要处理业务逻辑
	private boolean enterFlag = false;
	// 与QQ客户端交互所用的IOpenApi对象，
	// 用于向QQ客户端发送请求，并接收QQ客户端返回的响应消息
	private IOpenApi openApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获取PaymentUrl
		String paymentUrl = getIntent().getStringExtra("PaymentUrl");
		// With no extra, the activity finishes without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if (PaymentUtil.isEmptyString(paymentUrl)) {
			finish();
			return;
		}
		
		// 初始化数据对象
		openApi = OpenApiFactory.getInstance(this, PaymentConstants.QQ_APPID);
		// 第二个参数this为IOpenApiListener，通过onOpenResponse处理QQ客户端返回的响应消息
		openApi.handleIntent(getIntent(), this);
		
		// 跳转唤起QQ支付
		gotoQQPay(paymentUrl);
	}
	
	/**
	 * 唤起QQ钱包支付
	 * 
	 * @param mPaymentUrl
	 */
	private void gotoQQPay(String mPaymentUrl) {
		try {
			// 解析mPaymentUrl
			JSONObject payApiJ = JSONObject.parseObject(mPaymentUrl);
			PayApi api = new PayApi();
			api.appId = payApiJ.getString("appId"); // 应用的appId
			api.bargainorId = payApiJ.getString("bargainorId"); // 商户号
			api.nonce = payApiJ.getString("nonce"); // 随机串
			api.pubAcc = payApiJ.getString("pubAcc"); // 公众号码
			api.pubAccHint = payApiJ.getString("pubAccHint"); // 公众号提示
			api.serialNumber = payApiJ.getString("serialNumber"); // 流水号
			api.sig = payApiJ.getString("sig"); // 签名值
			api.sigType = payApiJ.getString("sigType"); // 签名方式
			api.timeStamp = payApiJ.getLong("timeStamp"); // 时间戳
			api.tokenId = payApiJ.getString("tokenId"); // 交易号
			// The callback scheme comes from PaymentConstants, not from the JSON.
			api.callbackScheme = PaymentConstants.QQ_CLIENT_PAY_CALLBACK_SCHEME;
			
			// 跳转QQ支付
			openApi.execApi(api);
			
		} catch (Exception e) {
			// Finishes with no result set, which the caller also sees as RESULT_CANCELED.
			PaymentUtil.showToast(this, "支付参数解析有误", true); // 支付数据 解析错误
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent return this latest intent instead of the one that started the activity.
		setIntent(intent);
		
		openApi.handleIntent(intent, this);
		// Cleared so the onResume that follows this intent does not finish the activity while a
		// result dialog may be showing.
		enterFlag = false;
	}

	@Override
	protected void onResume() {
		if (enterFlag) {
			this.finish();
		}

		enterFlag = true;

		super.onResume();
	}

	@Override
	public void onOpenResponse(BaseResponse arg0) {
		// A null response shows a toast and leaves the activity open; the next return to the
		// foreground finishes it.
		if (PaymentUtil.isEmptyString(arg0)) {
			PaymentUtil.showToast(this, "支付返回结果为空", true);
			return;
		}
		if (arg0 instanceof PayResponse) {
			PayResponse response = (PayResponse) arg0;

			// Success finishes at once with RESULT_OK. A failure with retCode 0 still reports
			// RESULT_OK, but only after a dialog. Example: retCode -1 shows the "give up" message
			// and returns RESULT_CANCELED. Responses that are not PayResponse are ignored.
			if (response.isSuccess()) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				switch (response.retCode) {
				case 0:
					showDialog(this, R.string.payment_qq_pay_success, Activity.RESULT_OK);
					break;
				case -1:
					showDialog(this, R.string.payment_qq_pay_giveup, Activity.RESULT_CANCELED);
					break;
				case -2:
					showDialog(this, R.string.payment_qq_pay_timeout, Activity.RESULT_CANCELED);
					break;
				case -3:
					showDialog(this, R.string.payment_qq_pay_repeat, Activity.RESULT_CANCELED);
					break;
				case -4:
					showDialog(this, R.string.payment_qq_pay_inconsistent, Activity.RESULT_CANCELED);
					break;
				case -5:
					showDialog(this, R.string.payment_qq_pay_freeze, Activity.RESULT_CANCELED);
					break;
				case -6:
					showDialog(this, R.string.payment_qq_pay_redundance, Activity.RESULT_CANCELED);
					break;
				case -100:
					showDialog(this, R.string.payment_qq_pay_exception, Activity.RESULT_CANCELED);
					break;
				case -101:
					showDialog(this, R.string.payment_qq_pay_error, Activity.RESULT_CANCELED);
					break;
				default:
					showDialog(this, R.string.payment_qq_pay_unknow, Activity.RESULT_CANCELED);
					break;
				}
				
			}

		}
	}
	
	/**
	 * The result is set and the activity finished only when the user confirms; the continue
	 * callback does nothing, so the activity stays open.
	 */
	private void showDialog(final Activity context, int based_context, final int resultCode) {
		PaymentUtil.showInfo(context, context.getString(based_context),
				new IHttpErrorConfirmListener() {

					@Override
					public void onHttpErrorConfirm(ElongRequest mElongRequest) {
						context.setResult(resultCode);
						context.finish();
					}

					@Override
					public void onHttpContinue(ElongRequest mElongRequest) {
					}
				});
	}

}
