/*
 * Lets the user enter and verify a new bank card, in one of two modes chosen by the
 * "new_card_veriy_from_flag" extra. In the "from_flag_collectinfo" mode it skips the bank list,
 * verifies the number through CollectInfoUtil, and returns the incoming bankCode. In the default
 * mode initBankData builds a grid adapter of supported banks from paymentJsonStr and card_type,
 * and the number is checked through CreditCardPayUtil. The response is then screened for errors,
 * invalid cards and international cards. Each mode sends its own page-open and page-back analytics
 * events and sets its own result extras.
 */
package com.velralio.payment.paymethod.newbankcard;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.PaymentConstants;
import com.velralio.payment.collectinfo.citool.CollectInfoUtil;
import com.velralio.payment.entity.CreditCardTypeResponse;
import com.velralio.payment.entity.VerifyCreditCardForNewResponse;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: AddNewBankCardActivity
 * @Description: 添加银行卡
 */
public class AddNewBankCardActivity extends BaseNewCardVerifyActivity {
	/**
	 * Stays null in collect-info mode, or when getSupportBanklist returns null. showPopupWindow
	 * then shows the no-support message instead of the grid.
	 */
	private BankCardSupportAdapter bankcardSupportAdapter;
	private int bizType;
	/**
	 * Holds the "card_type" extra. "payment_debitcard" or "payment_creditcard" selects both the
	 * header text and the product codes that getSupportBanklist accepts.
	 */
	private String flag;
	private String paymentJsonStr;
	/**
	 * cardHistoryId and cardHistoryType stay 0 in this class and are passed as-is to
	 * requestVerifyBankCardNum.
	 */
	private long cardHistoryId = 0;
	private int cardHistoryType = 0;
	/**
	 * Sets the maximum number of visible rows in the support-bank grid. resetGridViewHeight
	 * assumes 3 columns, so 6 rows show up to 18 banks at once.
	 */
	private final static int GRIDVIEW_VERTICAL_COUNT = 6;
	/**
	 * Filled by getSupportBanklist with category id → product name, and read back when a verify
	 * response gives a CardCategoryId.
	 */
	private SparseArray<String> bankNams = new SparseArray<String>();

	// 个人信息收集用途字段--
	private String fromFlag = "";
	private String ciBankCode = "";

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);

		Intent intent = getIntent();
		fromFlag = intent.getStringExtra("new_card_veriy_from_flag");

		paymentJsonStr = intent.getStringExtra("paymentJsonStr");
		bizType = intent.getIntExtra("bizType", -1);
		flag = intent.getStringExtra("card_type");
		infoStr = intent.getStringExtra("infoStr");
		ciBankCode = intent.getStringExtra("bankCode");

		// In collect-info mode the bank list is never built, so bankcardSupportAdapter stays null.
		if (!"from_flag_collectinfo".equals(fromFlag)) {
			initBankData();
		}

	}

	@Override
	protected void setTitleAndTips() {
		if ("from_flag_collectinfo".equals(fromFlag)) {
			setHeader(this.getResources().getString(R.string.payment_add_new_creditcard_title));
		} else {
			// If flag matches neither value, no header is set.
			if ("payment_debitcard".equals(flag)) {
				setHeader(this.getResources().getString(R.string.payment_add_new_debitcard_title));
			} else if ("payment_creditcard".equals(flag)) {
				setHeader(this.getResources().getString(R.string.payment_add_new_creditcard_title));
			}

			// 设置提示
			if (!PaymentUtil.isEmptyString(infoStr)) {
				info.setText(infoStr);
				info.setVisibility(View.VISIBLE);
			}
			supportCard.setVisibility(View.VISIBLE);
		}

	}

	private void initBankData() {

		CreditCardTypeResponse creditCardTypeAV;
		try {
			creditCardTypeAV = AddNewCardUtil.getSupportBanklist(paymentJsonStr, flag, bankNams);

			// A null result, such as one from an empty paymentJsonStr, leaves the adapter null.
			if (!PaymentUtil.isEmptyString(creditCardTypeAV)) {

				// 过滤不需要显示的支持银行
				List typeAvs = new ArrayList();
				for (int i = 0, size = creditCardTypeAV.CreditCardTypeList.size(); i < size; i++) {
					// Only banks for which getBankIconById returns a non-negative value reach the
					// adapter; the others are dropped.
					if (CreditCardPayUtil.getBankIconById(creditCardTypeAV.CreditCardTypeList.get(i).Id) >= 0) {
						typeAvs.add(creditCardTypeAV.CreditCardTypeList.get(i));
					}
				}
				bankcardSupportAdapter = new BankCardSupportAdapter(this, typeAvs);
			}

		} catch (Exception e) {
			PaymentLogWriter.logException("BaseActivity", "", e);
			PaymentUtil.showToast(this,
					getString(R.string.payemnt_add_new_bankcard_errmsg), true);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = ButtonId;
		if (id == R.id.payment_add_new_bankcard_support) {
			showPopupWindow();
		}
	}

	private void showPopupWindow() {
		if (PaymentUtil.isEmptyString(bankcardSupportAdapter)) {
			PaymentUtil.showInfo(this, this.getString(R.string.payment_no_support_bankcard));
		} else {
			PaymentUtil.hideSoftKeyboard(AddNewBankCardActivity.this);
			AddNewCardUtil.popupSupportCard(this, getString(R.string.payment_support_bankcard),
					bankcardSupportAdapter, GRIDVIEW_VERTICAL_COUNT);
		}
	}

	// 无效
	private static final int invalid = 0;

	// 国际卡
	private static final int internationalCard = 1;

	/**
	 * The husky object is cast to PaymentApi and switched on; other request types fall through and
	 * are ignored.
	 */
	@Override
	protected void processResponse(ElongRequest request, IResponse<?> responseObj) {
		JSONObject response = JSON.parseObject(responseObj.toString());
		PaymentApi api = (PaymentApi) request.getRequestOption().getHusky();
		switch (api) {
			case payment_VerifyCreditCardForNew:
				// 国内平台返回是否是国际卡的标志
				boolean isError = false;
				VerifyCreditCardForNewResponse userHotelResp;
				try {
					isError = response.getBooleanValue("IsError");
					String errorMessage = response.getString("ErrorMessage");
					String validDescMessage = response.getString("validDescMessage");

					int validResult = response.getIntValue("validResult");

					// The checks run in order: IsError, then validResult == invalid, then the
					// international flag. A card is returned only if it passes all three. For
					// example, IsError false with validResult 0 and an empty validDescMessage
					// shows the unknown-error string.
					if (isError) {
						PaymentUtil.showInfo(this,
								PaymentUtil.isEmptyString(errorMessage) ? this
										.getString(R.string.payment_unknown_error) : errorMessage);
						return;
					} else {
						if (validResult == invalid) {
						PaymentUtil.showInfo(this,
								PaymentUtil.isEmptyString(validDescMessage) ? getString(R.string.payment_unknow_error)
										: validDescMessage);
						return;
						}
						// The response is parsed again into the typed
						// VerifyCreditCardForNewResponse, which supplies the international flag
						// and the category id.
						userHotelResp = JSON.parseObject(response.toString(),
								VerifyCreditCardForNewResponse.class);
						if (userHotelResp.getInternationalCard() == internationalCard) {
							PaymentUtil.showInfo(this,
									getResources().getString(
											R.string.payemnt_add_new_bankcard_internationalCard));
							return;
						}

						Intent intentBankNo = new Intent();
						intentBankNo.putExtra("resp", JSON.toJSONString(userHotelResp));
						// SparseArray.get returns null when the category id was not in the support
						// list, so bankName can be null.
						intentBankNo.putExtra("bankName",
								bankNams.get(userHotelResp.getCardCategoryId()));
						intentBankNo.putExtra("bankCardNumber",
								encondingBankCardNum);
						// setResult is called before back(), so the calling screen receives the
						// extras when this one closes.
						setResult(RESULT_OK, intentBankNo);
						back();
					}

				} catch (JSONException e) {
					PaymentLogWriter.logException("BaseActivity", "", e);
				}
				break;

			case collection_info_verifycard:
				try {
					// A result is returned only when checkResponseIsError reports no error. The
					// bankCode sent back is the one that came in with the intent.
					if (!checkResponseIsError(responseObj.toString())) {
						Intent intent = new Intent();
						intent.putExtra("bankCode", ciBankCode);
						intent.putExtra("bankCardNumber",
								encondingBankCardNum);
						setResult(RESULT_OK, intent);
						back();
					}
				} catch (JSONException e) {
					PaymentLogWriter.logException("BaseActivity", "", e);
				}
				break;
		}
	}

	@Override
	protected void verifyCardNumberRequest(String encondingBankCardNum) {

		if ("from_flag_collectinfo".equals(fromFlag)) {
			PaymentCountlyUtils.sendClickSpot("BookingAddcardPage", "nextstep");
			CollectInfoUtil.CICardVerifyRequest(this, bizType, encondingBankCardNum);
		} else {
			PaymentCountlyUtils.sendClickSpot("addcardPage", "nextstep");
			CreditCardPayUtil.requestVerifyBankCardNum(this, bizType, PaymentConstants.CHANNEL_TYPE, 7801, encondingBankCardNum,
					String.valueOf(UserClientUtil.getCardNo()), cardHistoryId, cardHistoryType);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		if ("from_flag_collectinfo".equals(fromFlag)) {
			PaymentCountlyUtils.sendPageOpen("BookingAddcardPage", getClass().getSimpleName());
		} else {
			PaymentCountlyUtils.sendPageOpen("addcardPage", getClass().getSimpleName());
			// The default mode also reports bizType as "pmr" and the "order_id" extra as "oid".
			HashMap<String, Object> map = new HashMap<>();
			map.put("pmr", bizType);
			map.put("oid", getIntent().getStringExtra("order_id"));
			PaymentCountlyUtils.sendPageInfo("addcardPage", "addcardPage", map);
		}

	}

	@Override
	public void back() {
		// The page-back event is sent before super.back() closes the screen.
		if ("from_flag_collectinfo".equals(fromFlag)) {
			PaymentCountlyUtils.sendPageBack("BookingAddcardPage");
		} else {
			PaymentCountlyUtils.sendPageBack("addcardPage");
		}
		super.back();
	}
}
