/*
 * Payment counter screen that collects card details for one order. Intent extras fill a CIDataBus,
 * a CISubViewController switches between the pay-method list, history-card and new-card views, and
 * a BusinessViewFacade builds the description, footer and price views. The facade notifies this
 * activity as an Observer with a map of the views it created, which are stored in fields before
 * the price is shown. Picking a method opens AddNewBankCardActivity; the card it returns switches
 * the screen to the new-card view with the confirm button shown. Subclasses supply the business
 * type and may restyle title, button and footer.
 */
package com.velralio.payment.collectinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.collectinfo.citool.CIDataBus;
import com.velralio.payment.collectinfo.citool.CollectInfoUtil;
import com.velralio.payment.collectinfo.citool.CreditCard;
import com.velralio.payment.collectinfo.citool.CurrentPayCard;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.extraction.facade.BusinessViewFacade;
import com.velralio.payment.paymethod.newbankcard.AddNewBankCardActivity;
import com.velralio.payment.paymethod.pay.PayMethodBean;
import com.velralio.payment.utils.AndroidLWavesTextView;
import com.velralio.payment.utils.MathUtils;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class AbsPaymentCollectInfoActivity extends BaseNetActivity<IResponse<?>> implements Observer {
	protected TextView foot1, foot2;
	protected TextView emergencyView;
	protected ImageView emergencySwitch;
	protected View emergencyContaniner;
	protected TextView title;
	protected AndroidLWavesTextView confirmPay;
	protected TextView payment_order_totalprice_tag;
	protected TextView payment_order_totalprice;
	/**
	 * -1 until the subclass's setBizType sets it; initLocalData then copies it into dataBus.
	 */
	protected int bizType = -1;

	private CIDataBus dataBus;
	private CISubViewController payViewController;
	/**
	 * Request code for AddNewBankCardActivity, matched in onActivityResult.
	 */
	public static final int ACTIVITY_ADD_NEW_CARD = 10;
	private BusinessViewFacade businessFacade;

	@Override
	public void initLocalData(Bundle savedInstanceState) {
		// Must come first so dataBus gets the subclass's business type. Missing extras give a
		// total of 0.0, which requestServerData rejects, and a back allowance of true.
		setBizType();
		Intent intent = getIntent();
		dataBus = new CIDataBus();
		dataBus.setBizType(bizType);
		dataBus.setOrderId(intent.getStringExtra("orderId"));
		dataBus.setProdDescription(intent.getStringExtra("prodDescription"));
		dataBus.setTotalPrice(intent.getDoubleExtra("totalPrice", 0.0d));
		dataBus.setNotifyUrl(intent.getStringExtra("notifyUrl"));
		dataBus.setSupportPayModeInfo(intent.getStringExtra("supportPayModeInfo"));
		dataBus.setCanBack(intent.getBooleanExtra("isCanback", true));
	}

	@Override
	public void initContentView() {
		// Runs after initLocalData, so dataBus already exists when the controller is built below.
		// The confirm button starts hidden until a new card is returned.
		setContentView(R.layout.payment_counter);
		initHeader();
		initConfirmButton();
		businessFacade = new BusinessViewFacade(this);
		businessFacade.initDescriptionView();
		businessFacade.setFootViewAtt(true);
		refreshBusinessViewStyle();

		// The controller and this activity share the same dataBus, so state written by either is
		// seen by the other.
		payViewController = new CISubViewController(this, dataBus);
		payViewController.setConfirmButton(confirmPay);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PaymentCountlyUtils.sendPageOpen("BookingPaymenPage", getClass().getSimpleName());
	}

	@Override
	public void requestServerData() {
		// The order is checked before any pay view is shown: a zero total or an empty notify URL
		// is reported through CollectInfoUtil and stops here. Otherwise the controller shows the
		// view for the stored pay state.
		if (dataBus.getTotalPrice() == 0d) {
			CollectInfoUtil.checkOrderInfoResult(this, getString(R.string.payment_booking_payamount_empty));
			return;
		}
		if (PaymentUtil.isEmptyString(dataBus.getNotifyUrl())) {
			CollectInfoUtil.checkOrderInfoResult(this, getString(R.string.payment_booking_callbackurl_empty));
			return;
		}
		payViewController.switchPaytateView(dataBus.getCurrentPayStateType());
	}

	private void initHeader() {
		title = (TextView) findViewById(R.id.payment_head_title);
		if (title != null)
			title.setText(getString(R.string.payment_order_pay));
	}

	private void initConfirmButton() {
		confirmPay = (AndroidLWavesTextView) findViewById(R.id.payment_counter_next);
		confirmPay.setOnClickListener(this);
		confirmPay.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Drops taps within 500 ms of the last accepted one. The base class then handles only the
		// header back button, so other clicks need handling in an override.
		if (isWindowLocked() || v == null) {
			return;
		}
		super.onClick(v);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		// The controller handles the reply before the base class dismisses any dialog.
		payViewController.processTask(request, response);
		super.onTaskPost(request, response);
	}

	protected void setPriceInfo() {
		// The total is prefixed with the ￥ symbol and a space, in RMB regardless of any currency.
		setPriceData(RMB + " " + MathUtils.doubleFormat(dataBus.getTotalPrice()),
				getString(R.string.payment_booking_totalprice));
	}

	protected void setPriceData(String price, String priceTag) {
		businessFacade.setPriceData(price, priceTag);
	}

	public void onPayMethodItemClick(PayMethodBean paymethod) {
		// Only entries carrying a CiCard open the add-card screen; the card's bank code and the
		// business type travel with the intent.
		if (PaymentUtil.isEmptyString(paymethod))
			return;
		if (PaymentUtil.isEmptyString(paymethod.getCiCard()))
			return;
		CollectInfoUtil.sendClickSpot(paymethod.getCiCard());
		Intent intent = new Intent(AbsPaymentCollectInfoActivity.this, AddNewBankCardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("new_card_veriy_from_flag", "from_flag_collectinfo");
		intent.putExtra("bizType", dataBus.getBizType());
		intent.putExtra("bankCode", paymethod.getCiCard().getBankcode());
		startActivityForResult(intent, ACTIVITY_ADD_NEW_CARD);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from the add-card screen that carries data is
		// applied.
		switch (requestCode) {
		case ACTIVITY_ADD_NEW_CARD:
			procesValidResult(data);
			break;
		}
	}

	private void procesValidResult(Intent data) {
		if (PaymentUtil.isEmptyString(data))
			return;
		// Rebuilds the chosen card from the returned bank code and card number and stores it as
		// the current card. It then switches to NEWCARD with the confirm button shown.
		CreditCard creditCard = new CreditCard();
		creditCard.setBankcode(data.getStringExtra("bankCode"));

		CurrentPayCard currentPayCard = new CurrentPayCard();
		currentPayCard.setCardNumber(data.getStringExtra("bankCardNumber"));
		currentPayCard.setCreditCard(creditCard);
		dataBus.setCurrentPayCard(currentPayCard);

		dataBus.setCurrentPayStateType(BaseViewController.PayStateType.NEWCARD);
		businessFacade.setFootViewAtt(false);
		confirmPay.setVisibility(View.VISIBLE);
		payViewController.switchPaytateView(dataBus.getCurrentPayStateType());
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only maps from the facade are handled, and the map is cast to HashMap, so it must be
		// one. The price is set after the views are taken.
		if (observable instanceof BusinessViewFacade && data instanceof Map<?, ?>) {
			initBizView((HashMap<String, View>) data);
			setPriceInfo();
		}
	}

	private void initBizView(Map<String, View> data) {
		// Each view is taken only if its key is present, so a missing key leaves the earlier field
		// unchanged; both footers get the same footer attributes.
		if (PaymentUtil.isEmptyString(data) || data.size() == 0)
			return;
		if (data.containsKey("addview_flag_foot1")) {
			foot1 = (TextView) data.get("addview_flag_foot1");
			CollectInfoUtil.setFootViewAtt(this, foot1, true);
		}

		if (data.containsKey("addview_flag_foot2")) {
			foot2 = (TextView) data.get("addview_flag_foot2");
			CollectInfoUtil.setFootViewAtt(this, foot2, true);
		}
		if (data.containsKey("addview_flag_emergency_view")) {
			emergencyView = (TextView) data.get("addview_flag_emergency_view");
		}

		if (data.containsKey("addview_flag_emergency_switch")) {
			emergencySwitch = (ImageView) data.get("addview_flag_emergency_switch");
		}
		if (data.containsKey("addview_flag_emergency_contaniner")) {
			emergencyContaniner = data.get("addview_flag_emergency_contaniner");
		}
		if (data.containsKey("addview_flag_order_totalprice")) {
			payment_order_totalprice = (TextView) data.get("addview_flag_order_totalprice");
		}
		if (data.containsKey("addview_flag_order_totalprice_tag")) {
			payment_order_totalprice_tag = (TextView) data.get("addview_flag_order_totalprice_tag");
		}
	}

	private void refreshBusinessViewStyle() {
		setTitleStyle();
		setButtonStyle();
		setFootViewStyle();
	}

	protected abstract void setBizType();

	protected void setTitleStyle() {

	}

	protected void setButtonStyle() {

	}

	protected void setFootViewStyle() {

	}

	@Override
	protected void onDestroy() {
		// Releases bus, facade and controller before the base class cancels outstanding requests.
		releaseData();
		super.onDestroy();
	}

	private void releaseData() {
		dataBus.releaseData();
		businessFacade.release();
		payViewController.releaseControllerData();
	}

	@Override
	public void back() {
		// When the order disallows going back, a dialog asks first. Confirming records a click,
		// returns RESULT_CANCELED and finishes without the keyboard hiding and animation of the
		// normal path; continuing keeps the user here.
		if (!dataBus.isCanBack()) {
			PaymentUtil.showInfo(this, getString(R.string.payment_pay_fillin_order_back),
					getString(R.string.payment_view_order), getString(R.string.payment_goon_pay),
					new IHttpErrorConfirmListener() {

						@Override
						public void onHttpContinue(ElongRequest request) {
						}

						@Override
						public void onHttpErrorConfirm(ElongRequest request) {
							PaymentCountlyUtils.sendClickSpot("BookingPaymenPage",
									"back_checkorder");
							AbsPaymentCollectInfoActivity.this.setResult(Activity.RESULT_CANCELED, null);
							AbsPaymentCollectInfoActivity.this.finish();
						}
					}
					);
			return;
		}
		super.back();
	}

}
