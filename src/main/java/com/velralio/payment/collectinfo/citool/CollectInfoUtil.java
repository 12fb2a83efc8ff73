/*
 * Static helpers for the collect-info payment flow. They build card verify and card pay requests
 * and send them through the activity's requestHttp; if building or sending throws, a card-list
 * error message is shown instead. They also map a card's bank code to a PayMethodType and an
 * analytics event name, and set top margins and footer styling. Responses are handled elsewhere,
 * for example in CINewCardState.processTask for collection_info_pay.
 */
package com.velralio.payment.collectinfo.citool;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.base.PaymentConstants;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.entity.request.CICardPayRequest;
import com.velralio.payment.entity.request.CICardVerifyRequest;
import com.velralio.payment.paymethod.pay.PayMethodType;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

/** 标准支付全流程中用到方法工具类
 *
 *
 */



public class CollectInfoUtil {
	/**验证采单信息响应结果有误，弹出提示
	 * @param resultMsg
	 */
	public static void checkOrderInfoResult(final Activity paymentActivity, String resultMsg) {
		// Confirming the dialog cancels with RESULT_CANCELED and finishes the activity; continuing
		// does nothing.
		PaymentUtil.showInfo(paymentActivity, resultMsg, new IHttpErrorConfirmListener() {

			@Override
			public void onHttpErrorConfirm(ElongRequest mRequest) {
				paymentActivity.setResult(Activity.RESULT_CANCELED, null);
				paymentActivity.finish();
			}

			@Override
			public void onHttpContinue(ElongRequest mRequest) {
			}
		});
	}

	/** 发起信用卡校验请求，失败时弹出提示
	 * @param paymentActivity
	 */
	public static void CICardVerifyRequest(final BaseNetActivity paymentActivity, int bizType,
			String bankCardNo) {
		try {
			CICardVerifyRequest param = new CICardVerifyRequest();
			param.channelType = PaymentConstants.CHANNEL_TYPE;
			// cardNo is filled with UserClientUtil.getCardNo as text, separate from bankcardNo,
			// which carries the bankCardNo argument.
			param.cardNo = String.valueOf(UserClientUtil.getCardNo());
			param.bizType = bizType;
			param.bankcardNo = bankCardNo;
			paymentActivity.requestHttp(param, PaymentApi.collection_info_verifycard, StringResponse.class, true);
		} catch (Exception e) {
			PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_get_cardlist_error));
		}
	}

	/**
	 * Copies each argument into the request unchanged. CINewCardState passes an expiration of the
	 * form year-"MM" from validExpireDate and the card number as stored.
	 */
	public static void CICardPayRequest(final BaseNetActivity paymentActivity, String orderId, String cardholder, String CVC,
			String expiration, String cardNumber, String cardType, String notifyUrl) {
		try {
			CICardPayRequest param = new CICardPayRequest();
			param.orderId = orderId;
			param.cardholder = cardholder;
			param.cvc = CVC;
			param.expiration = expiration;
			param.cardNumber = cardNumber;
			param.cardType = cardType;
			param.notifyUrl = notifyUrl;
			// collection_info_pay is the key that CINewCardState.processTask matches to close the
			// screen on success.
			paymentActivity.requestHttp(param, PaymentApi.collection_info_pay, StringResponse.class, true);
		} catch (Exception e) {
			PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_get_cardlist_error));
		}
	}

	
	/**将当前获取到的CreditCard bankCode转换为PayMethodType
	 * @param creditCard
	 * @return
	 */
	public static PayMethodType getPayMethodType(CreditCard creditCard) {
		// A null card or an empty bank code returns DEFAULTBANK without any parsing.
		if(PaymentUtil.isEmptyString(creditCard) || PaymentUtil.isEmptyString(creditCard.getBankcode())){
			return PayMethodType.DEFAULTBANK;
		}
		// Integer.valueOf throws NumberFormatException for a non-numeric bank code, and nothing
		// here catches it.
		int type = Integer.valueOf(creditCard.getBankcode());
		// Only the seven listed codes map to named types; for example, 251019 returns VISA and any
		// other number returns DEFAULTBANK.
		switch (type) {
		case 251019:
			return PayMethodType.VISA;
		case 251020:
			return PayMethodType.MASTER;
		case 251021:
			return PayMethodType.JCB;
		case 251022:
			return PayMethodType.AE;
		case 251060:
			return PayMethodType.DINERS;
		case 251061:
			return PayMethodType.DISCOVER;
		case 251059:
			return PayMethodType.UNIONPAY;
		default:
			return PayMethodType.DEFAULTBANK;
		}
	}
	
	public static void setViewMarginTop(View paymentView, int dpMarginTop){
		// A null view does nothing. Otherwise its layout params must be LinearLayout.LayoutParams,
		// or the cast throws.
		if(PaymentUtil.isEmptyString(paymentView)){
			return;
		}
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) paymentView.getLayoutParams();
		// dpMarginTop is converted with dip2px for the view's own context before it is set.
		param.topMargin = PaymentUtil.dip2px(paymentView.getContext(), dpMarginTop);
		paymentView.setLayoutParams(param);
	}
	
	public static void releaseActivity(Activity activity){
	}

	public static void sendClickSpot(CreditCard creditCard){
		PayMethodType payMethodType = CollectInfoUtil.getPayMethodType(creditCard);
		if(PaymentUtil.isEmptyString(payMethodType)){
			return;
		}
		String eventName ="";
		switch(payMethodType){
		case VISA:
			eventName = "visa";
			break;
		case MASTER:
			eventName = "mastercard/euro";
			break;
		case AE:
			eventName = "americanexpress";
			break;
		case DINERS:
			eventName = "dinnerclub";
			break;
		case UNIONPAY:
			eventName = "unionpay";
			break;
		case JCB:
			eventName = "jcb";
			break;
		case DISCOVER:
			eventName = "discover";
			break;
		default:
			// Types without their own case, such as DEFAULTBANK, fall back to the card's bank
			// description as the event name.
			eventName = creditCard.getBankDesc();
			break;
		}
		// Each name is sent under the same page key.
		PaymentCountlyUtils.sendClickSpot("BookingPaymenPage", eventName);
	}

	/**
	 * isHouse chooses between two looks: flight background, no top margin and a hidden split line,
	 * or white background, a 3 dp margin and a visible split line. If the split line is absent,
	 * only the background and margin change.
	 */
	public static void setFootViewAtt(Activity paymentActivity, View paymentView, boolean isHouse){
		if(PaymentUtil.isEmptyString(paymentView)){
			return;
		}
		View svline = paymentActivity.findViewById(R.id.payment_footview_split);
		if(isHouse){
			paymentView.setBackgroundColor(paymentActivity.getResources().getColor(R.color.payment_flight_background));
			setViewMarginTop(paymentView, 0);
			if(svline != null){
				svline.setVisibility(View.GONE);
			}
		}else {
			paymentView.setBackgroundColor(paymentActivity.getResources().getColor(R.color.payment_common_white));
			setViewMarginTop(paymentView, 3);
			if(svline != null){
				svline.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
