/*
 * Drives the screen where the user enters a new credit card. It fills a scrolling container with
 * bank info, holder name, expiry and CVV sections and shows the chosen card masked. On
 * confirmation it runs the inherited validators and then sends a card payment request. The current
 * card, order id, notify URL, container and payment-method adapter all come from a shared
 * CIDataBus, so setDataBus must be called before showNewCardView, bindBankCardInfo, confirmToPay
 * or showPayMethodExchangeWindow run. A pay response without error closes the activity with
 * RESULT_OK.
 */
package com.velralio.payment.collectinfo.cicardstate;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.collectinfo.AbsPaymentCollectInfoActivity;
import com.velralio.payment.collectinfo.citool.CIDataBus;
import com.velralio.payment.collectinfo.citool.CollectInfoUtil;
import com.velralio.payment.collectinfo.citool.CurrentPayCard;
import com.velralio.payment.paymethod.pay.BankCardUtil;
import com.velralio.payment.paymethod.pay.PayMethodType;
import com.velralio.payment.paymethod.pay.PayMethodUtil;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;

/**
 * 
 * 信息采集--->输入信用卡信息
 *
 */
public class CINewCardState extends CIValidCardInfoState {
	
	/**
	 * Shared with the other collect-info states; it is not created here and is set only through
	 * setDataBus.
	 */
	private CIDataBus dataBus;

	public CINewCardState(BaseActivity paymentActivity) {
		super(paymentActivity);
	}

	public void showNewCardView(){
		// The container is looked up once and cached on the data bus so later calls reuse the same
		// view; releaseData on the bus clears it, which forces a fresh lookup on the next call.
		ScrollView newcardContainer = dataBus.getNewcardContainer();
		if(PaymentUtil.isEmptyString(newcardContainer)){
			newcardContainer = (ScrollView) paymentActivity.findViewById(R.id.payment_newcardinfo_container);
			dataBus.setNewcardContainer(newcardContainer);
		}
		CollectInfoUtil.setViewMarginTop(paymentActivity.findViewById(R.id.payment_payview_split), 10);
		// Its first child is taken as a LinearLayout and emptied, so calling this again rebuilds
		// the four sections instead of stacking duplicates.
		LinearLayout container = (LinearLayout) newcardContainer.getChildAt(0);
		container.removeAllViews();
		//添加银行卡信息
		View.inflate(paymentActivity, R.layout.payment_counter_newcard_bankinfo_container, container);
		// Each section is inflated before its matching init call, and that call receives the outer
		// container after the section has been added to it.
		initBankCardInfo(newcardContainer);
		//添加持卡人姓名
		View.inflate(paymentActivity, R.layout.payment_counter_newcard_holdername_container, container);
		initHolderName(newcardContainer);
		//添加信用卡有效期
		View.inflate(paymentActivity, R.layout.payment_counter_newcard_expiretime_container, container);
		initExpiretimeView(newcardContainer);
		//添加验证码
		View.inflate(paymentActivity, R.layout.payment_counter_newcard_cvv_container, container);
		initCvvView(newcardContainer);
		PaymentCountlyUtils.sendPageOpen("BookingNewcardPaymentPage", getClass().getSimpleName());
	}
	
	@Override
	protected void bindBankCardInfo() {
		super.bindBankCardInfo();
		// For a new card the name and type labels are hidden, leaving only the icon and the masked
		// number.
		tv_bankcard_name.setVisibility(View.GONE);
		tv_bankcard_type.setVisibility(View.GONE);
		CurrentPayCard currentPayCard = dataBus.getCurrentPayCard();
		// Without a current card the method stops here, with the base binding kept and the two
		// labels hidden.
		if(PaymentUtil.isEmptyString(currentPayCard)){
			return;
		}
		PayMethodType payMethodType = currentPayCard.getType();
		// The icon id comes from the card type's info map; zero or a negative value leaves the
		// background unchanged.
		int resourceId = (Integer) payMethodType.getTypeInfo().get("resourceId");
		if(resourceId>0){
			iv_bankcard_icon.setBackgroundResource(resourceId);
		}
		// The stored number is decoded and decrypted only for display and then masked; requestPay
		// sends the stored value, not this text.
		String cardNumber =  PaymentUtil.decodingAndDecrypt(currentPayCard.getCardNumber());
		cardNumber = BankCardUtil.showMarkStr(cardNumber);
		tv_bankcard_number.setText(cardNumber);
		LinearLayout.LayoutParams baseParam = (LinearLayout.LayoutParams) ll_bankinfo_numbername.getLayoutParams();
		// Centers the number block vertically in place of the hidden rows.
		baseParam.gravity = Gravity.CENTER_VERTICAL;
		ll_bankinfo_numbername.setLayoutParams(baseParam);
	}
	
	/** 点击确认支付验证信息
	 * 
	 */
	@Override
	protected void confirmToPay(){		
		super.confirmToPay();
		// Short-circuit && runs the checks in order, so only the first failing field shows its
		// message. Each passing check stores cardHolder, expireDateStr or verifyCode, which
		// requestPay then reads.
		if(validHolderInfo() && validExpireDate() && validCvv()){
			requestPay();
		}
		
	}
	
	private void requestPay(){
		CurrentPayCard currentPayCard = dataBus.getCurrentPayCard();
		if(!PaymentUtil.isEmptyString(currentPayCard)){
			// Sends the card number as stored on the current card, with the card's bank code as
			// the card type. The click event below is sent even when no current card is set and no
			// request goes out.
			CollectInfoUtil.CICardPayRequest((AbsPaymentCollectInfoActivity) (paymentActivity), dataBus.getOrderId(), cardHolder, 
					verifyCode, expireDateStr, currentPayCard.getCardNumber(), currentPayCard.getCreditCard().getBankcode(), dataBus.getNotifyUrl());
		}
		PaymentCountlyUtils.sendClickSpot("BookingNewcardPaymentPage", "confirmsubmission");
	}
	
	
	
	/**
	 * 处理网络请求结果
	 */
	public void processTask(ElongRequest mRequest, IResponse<?> response) {
		try {
			// The request's husky is cast to PaymentApi, and only collection_info_pay is handled.
			// Any exception, including a failed cast, is logged and swallowed.
			PaymentApi husky = (PaymentApi) mRequest.getRequestOption().getHusky();
			switch (husky) {
			case collection_info_pay:
				if((paymentActivity instanceof AbsPaymentCollectInfoActivity)){
					// The collect-info activity checks the response text. Only a response without
					// error returns RESULT_OK and finishes the screen; otherwise the screen stays
					// open.
					boolean requestError = ((AbsPaymentCollectInfoActivity) paymentActivity).checkResponseIsError(response.toString());
					if(!requestError){
						paymentActivity.setResult(Activity.RESULT_OK, null);
						paymentActivity.finish();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			PaymentLogWriter.logException("CIBaseCardState", "", e);
		}
	}
	
	@Override
	protected void showPayMethodExchangeWindow(){
		super.showPayMethodExchangeWindow();
		PaymentCountlyUtils.sendClickSpot("BookingNewcardPaymentPage", "changemethod");
		// Opens the method-switch window with the bus's adapter and a fixed title string.
		PayMethodUtil.popupPayMethodExchangeWindow(paymentActivity, "\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f",
				dataBus.getPaymethodAdapter());
	}

	/**
	 * @param dataBus the dataBus to set
	 */
	public void setDataBus(CIDataBus dataBus) {
		// Must be called before any method here that reads dataBus.
		this.dataBus = dataBus;
	}

}
