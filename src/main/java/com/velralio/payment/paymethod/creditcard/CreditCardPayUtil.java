/*
 * Holds the card-payment helpers of the payment screens: bank and product lookups, and the
 * builders for card-related network requests. parsePaymentBankList flattens a nested tag, type and
 * product response into a CreditCardTypeResponse. It also fills a caller's SparseIntArray that
 * maps category id to product id. The request* methods fill a request entity and hand it to the
 * activity's requestHttp; most of them catch any exception and show a string resource as the
 * error. Four static maps are filled once in the static initializer and then only read. They map
 * bank names and bank ids to drawables and to display names.
 */
package com.velralio.payment.paymethod.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.base.PaymentConstants;
import com.velralio.payment.entity.AddCreditCardReq;
import com.velralio.payment.entity.CashAccount;
import com.velralio.payment.entity.CreditCard;
import com.velralio.payment.entity.CreditCardHistoryForSafeReq;
import com.velralio.payment.entity.CreditCardInfo;
import com.velralio.payment.entity.CreditCardType;
import com.velralio.payment.entity.CreditCardTypeResponse;
import com.velralio.payment.entity.ModifyCreditCardReq;
import com.velralio.payment.entity.PayCreditCard;
import com.velralio.payment.entity.PayReqEntity;
import com.velralio.payment.entity.PaymentEntity;
import com.velralio.payment.entity.PaymentProduct;
import com.velralio.payment.entity.PaymentTag;
import com.velralio.payment.entity.PaymentType;
import com.velralio.payment.entity.RequestCreditCardInfo;
import com.velralio.payment.paymethod.pay.BankCardUtil;
import com.velralio.payment.entity.ValidCreditCardReq;
import com.velralio.payment.entity.VerifyCreditCardReq;
import com.velralio.payment.entity.request.VerifyCreditCardForNewReq;
import com.velralio.payment.utils.ElongValidator;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.StringUtils;
import com.velralio.payment.utils.UserClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreditCardPayUtil {
	/**
	 * Keyed by bank display name. Several banks appear under both a long and a short name, so
	 * either spelling finds the same drawable.
	 */
	private static Map<String, Integer> bankNameIconMap;
	/**
	 * Used as keys inside each per-bank map in bankResouce. The bankName constant is shadowed by
	 * the parameter of setBankIcon, so inside that method the name means the passed-in string.
	 */
	private static final String bankIcon = "bankIcon";
	private static final String bankName = "bankName";
	/**
	 * Keyed by numeric bank id. It holds the same drawables as bankNameIconMap, and its keys match
	 * the string ids in bankNameIdMap and bankResouce.
	 */
	private static Map<Integer, Integer> bankIdIconMap;
	/**
	 * Holds the long bank name to string bank id. This is the only source for
	 * getDefaultBankNamesAndIds.
	 */
	private static Map<String, String> bankNameIdMap;

	/**
	 * Maps a string bank id to a small map holding a display name under bankName and a drawable or
	 * -1 under bankIcon. It is the only map with ids 12 and 13.
	 */
	private static Map<String, Map<String, Object>> bankResouce;

	private static final String TAG = "CreditCardPayUtil";

	static {
		// Fills all four lookup maps at class load, before any static method can run. Every getter
		// below reads these maps without a null check.
		initBankIconData();
		initBankIconData2();
		initBankIconData3();

		initBankResouce();
	}

	/**
	 * Returns null when the response, the parsed entity or its tag list is empty by
	 * PaymentUtil.isEmptyString. Tags, types and products with empty lists are skipped. Every
	 * product is recorded in paymentIdArray, but only products with code 1000 or 1001 become
	 * entries in the returned list.
	 */
	public static CreditCardTypeResponse parsePaymentBankList(String response,
			SparseIntArray paymentIdArray) {
		if (PaymentUtil.isEmptyString(response)) {
			return null;
		}
		PaymentEntity payEntity = JSON.parseObject(response, PaymentEntity.class);
		if (PaymentUtil.isEmptyString(payEntity)) {
			return null;
		}
		List<PaymentTag> paymentTags = payEntity.getPaymentTags();
		if (PaymentUtil.isEmptyString(paymentTags) || paymentTags.size() < 1) {
			return null;
		}
		// The caller's array is cleared only after the early-return checks pass, so a null result
		// leaves its previous contents untouched.
		paymentIdArray.clear();
		JSONObject jsonObject = new JSONObject();
		JSONArray creditCardTypes = new JSONArray();
		int tagCount = paymentTags.size();
		for (int i = 0; i < tagCount; i++) {
			PaymentTag tagTmp = paymentTags.get(i);
			List<PaymentType> paymentTypes = tagTmp.getPaymentTypes();
			if (PaymentUtil.isEmptyString(paymentTypes) || paymentTypes.size() < 1) continue;
			int typeCount = paymentTypes.size();
			for (int j = 0; j < typeCount; j++) {
				PaymentType typeTmp = paymentTypes.get(j);
				List<PaymentProduct> paymentProducts = typeTmp.getPaymentProducts();
				if (PaymentUtil.isEmptyString(paymentProducts) || paymentProducts.size() < 1) continue;
				int productsCount = paymentProducts.size();
				for (int k = 0; k < productsCount; k++) {
					PaymentProduct pTmp = paymentProducts.get(k);
					String productCode = pTmp.getProductCode();
					JSONObject creditCardType = new JSONObject();
					// Runs for every product whatever its code. A repeated category id overwrites
					// the earlier product id, so the last product seen wins.
					paymentIdArray.put(pTmp.getCategoryId(), pTmp.getProductId());
					// The two branches build identical entries. Id is stored as a string, and Cvv
					// and IdentityCard as 1 or 0 from the product's booleans.
					if ("1000".equals(productCode)) {// 借记卡
						creditCardType.put("Id", pTmp.getCategoryId() + "");
						creditCardType.put("Cvv", pTmp.getNeedCVV2() ? 1 : 0);
						creditCardType.put("IdentityCard", pTmp.getNeedCertificateNo() ? 1
								: 0);
						creditCardType.put("Name", pTmp.getProductNameCN());
						creditCardType.put("ProductCode", productCode);
						creditCardType.put("ProductSubCode", pTmp.getProductSubCode());
						creditCardTypes.add(creditCardType);
					}
					else if ("1001".equals(productCode)) {// 信用卡
						creditCardType.put("Id", pTmp.getCategoryId() + "");
						creditCardType.put("Cvv", pTmp.getNeedCVV2() ? 1 : 0);
						creditCardType.put("IdentityCard", pTmp.getNeedCertificateNo() ? 1
								: 0);
						creditCardType.put("Name", pTmp.getProductNameCN());
						creditCardType.put("ProductCode", productCode);
						creditCardType.put("ProductSubCode", pTmp.getProductSubCode());
						creditCardTypes.add(creditCardType);
					}
				}
			}
		}
		// The list is wrapped in a JSON object and converted by fastjson, so these keys must match
		// the property names of CreditCardTypeResponse. With no matching products, the result
		// holds an empty list rather than null.
		jsonObject.put("CreditCardTypeList", creditCardTypes);
		return JSON.toJavaObject(jsonObject, CreditCardTypeResponse.class);
	}

	/**
	 * Asks for the saved-card history of the given kind, page index 0 and ten per page, with the
	 * loading flag set. Any exception while building or sending shows the card-list error text.
	 */
	public static void requestCreditCardList(BaseNetActivity<IResponse<?>> context,
			long cardNo, int type) {
		try {
			CreditCardHistoryForSafeReq creditcardReq = new CreditCardHistoryForSafeReq();
			creditcardReq.setCardHistoryType(type);
			creditcardReq.setCardNo(cardNo);
			creditcardReq.setPageIndex(0);
			creditcardReq.setPageSize(10);
			context.requestHttp(creditcardReq, PaymentApi.payment_creditCardHistoryForSafe,
					StringResponse.class, true);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestCreditCardList():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_cardlist_error));
		}
	}

	/**
	 * Sends an empty request option and passes false as the last requestHttp flag. In
	 * requestVerifyAvailable that flag is named showLoadingDialog, so this call shows no loading
	 * dialog.
	 */
	public static void requestCreditCardBankList(BaseNetActivity<IResponse<?>> context) {
		try {
			RequestOption creditcardReq = new RequestOption();
			context.requestHttp(creditcardReq, PaymentApi.payment_getBankList,
					StringResponse.class, false);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestCreditCardList():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_banklist_error));
		}
	}

	/**
	 * Packs the entered card fields into a CreditCard wrapped in AddCreditCardReq. No field is
	 * checked here, so any validation must happen before the call.
	 */
	public static void requestAddCreditCard(BaseNetActivity<IResponse<?>> context,
			long elongCardNo, String creditCardNumber, String holderName,
			String verifyCode, CreditCardType creditCardType, int certificateType,
			String certificateNumber, int expireYear, int expireMonth) {
		try {
			AddCreditCardReq creditCardReq = new AddCreditCardReq();
			CreditCard creditcard = new CreditCard();
			creditcard.setElongCardNo(elongCardNo);
			creditcard.setCertificateNumber(certificateNumber);
			creditcard.setHolderName(holderName);
			creditcard.setVerifyCode(verifyCode);
			creditcard.setCreditCardType(creditCardType);
			creditcard.setCertificateType(certificateType);
			creditcard.setCreditCardNumber(creditCardNumber);
			creditcard.setExpireYear(expireYear);
			creditcard.setExpireMonth(expireMonth);
			creditCardReq.setCreditCard(creditcard);
			context.requestHttp(creditCardReq, PaymentApi.payment_AddCreditCard,
					StringResponse.class, true);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestAddCreditCard():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_addcard_error));
		}
	}

	/**
	 * Same as requestAddCreditCard, but it also sets the record id and sends to the modify
	 * endpoint. The id tells the server which saved card is changed.
	 */
	public static void requestEditCreditCard(BaseNetActivity<IResponse<?>> context,
			long id, long elongCardNo, String creditCardNumber, String holderName,
			String verifyCode, CreditCardType creditCardType, int certificateType,
			String certificateNumber, int expireYear, int expireMonth) {
		try {
			ModifyCreditCardReq modifyreq = new ModifyCreditCardReq();
			CreditCard creditcard = new CreditCard();
			creditcard.setId(id);
			creditcard.setElongCardNo(elongCardNo);
			creditcard.setCreditCardNumber(creditCardNumber);
			creditcard.setHolderName(holderName);
			creditcard.setVerifyCode(verifyCode);
			creditcard.setCreditCardType(creditCardType);
			creditcard.setCertificateType(certificateType);
			creditcard.setCertificateNumber(certificateNumber);
			creditcard.setExpireYear(expireYear);
			creditcard.setExpireMonth(expireMonth);
			modifyreq.setCreditCard(creditcard);
			context.requestHttp(modifyreq, PaymentApi.payment_ModCreditCardForSafe,
					StringResponse.class, true);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestEditCreditCard():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_editcard_error));
		}
	}

	/**
	 * An empty lastFourNum returns at once, with no request and no message.
	 */
	public static void requestVerifyLastFourNum(BaseNetActivity<IResponse<?>> context,
			int businessType, RequestCreditCardInfo item, String lastFourNum) {
		if (PaymentUtil.isEmptyString(lastFourNum)) {
			return;
		}
		try {
			ValidCreditCardReq validCardReq = new ValidCreditCardReq();
			validCardReq.setCreditCardHistoryId(item.Id);
			validCardReq.setBusinessType(String.valueOf(businessType));
			validCardReq.setMemberCardNo(UserClientUtil.getCardNo() + "");
			// The stored number is decrypted and only its first twelve characters are sent; the
			// user supplies the last four. A decrypted number shorter than twelve characters
			// throws here, and the catch shows the verify-card error.
			String idno = PaymentUtil.decodingAndDecrypt(item.CreditCardNumber);
			validCardReq.setFirstTwelveNum(idno.substring(0, 12));
			validCardReq.setLastFourNum(lastFourNum);
			// Card type is always sent as "1", whatever the item holds.
			validCardReq.setCardType(String.valueOf(1));
			validCardReq.setCreditCardTypeId(item.CreditCardType.Id);
			context.requestHttp(validCardReq, PaymentApi.payment_ValidCreditCard,
					StringResponse.class, true);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestVerifyLastFourNum():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_verifycard_error));
		}
	}

	/**
	 * Checks a saved card's verify code. The category is parsed from the card type id, so a
	 * non-numeric id throws NumberFormatException, which is caught and shown as the verify-card
	 * error.
	 */
	public static void requestVerifyCVVCode(BaseNetActivity<IResponse<?>> context,
			RequestCreditCardInfo creditcard, String verifyCode, int channelType) {
		try {
			VerifyCreditCardReq verifyReq = new VerifyCreditCardReq();
			verifyReq.setCreditCardCategory(Integer.valueOf(creditcard.CreditCardType
					.getId()));
			verifyReq.setCreditCardNo(creditcard.CreditCardNumber);
			verifyReq.setVerifyCode(verifyCode);
			verifyReq.setBankCardType(creditcard.BankCardType);
			//校验cvv传0
			verifyReq.setCardHistoryType(0);
			context.requestHttp(verifyReq, PaymentApi.payment_verifyCreditCard,
					StringResponse.class, true);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestVerifyCVVCode():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_verifycard_error));
		}
	}

	/**
	 * Converts the CreditCardInfo with BankCardUtil.convert2PayCardInfo and delegates to the
	 * RequestCreditCardInfo overload.
	 */
	public static void requestVerifyCVVCode(BaseNetActivity<IResponse<?>> context,
			CreditCardInfo creditcard, String verifyCode, int channelType) {
		requestVerifyCVVCode(context, BankCardUtil.convert2PayCardInfo(creditcard), verifyCode, channelType);
	}

	/**
	 * Sends to the same endpoint as requestVerifyCVVCode but fills more fields. Unlike that
	 * method, channelType becomes the card history type and the caller chooses whether a loading
	 * dialog shows.
	 */
	public static void requestVerifyAvailable(BaseNetActivity<IResponse<?>> context,
			int categoryId, String creditCardNumber, String cvv, int bankCardType,
			int businessType, String elongCardNo, int channelType, long entityId,
			boolean showLoadingDialog) {
		try {
			VerifyCreditCardReq verifyReq = new VerifyCreditCardReq();
			verifyReq.setCreditCardCategory(categoryId);
			verifyReq.setCreditCardNo(creditCardNumber);
			verifyReq.setVerifyCode(cvv);
			verifyReq.setBankCardType(bankCardType);
			verifyReq.setBusinessType(businessType);
			verifyReq.setElongCardNo(elongCardNo);
			verifyReq.setCardHistoryType(channelType);
			verifyReq.setCardHistoryId(entityId);
			context.requestHttp(verifyReq, PaymentApi.payment_verifyCreditCard,
					StringResponse.class, showLoadingDialog);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestVerifyAvailable():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_verifycard_error));
		}
	}

	/**
	 * Builds one pay request that may carry a cash-account part, a card part, or both, always with
	 * the full leftPayAmount as the total.
	 */
	public static void requestPay(BaseNetActivity<IResponse<?>> context, String orderCode,
			double cashCouponAmt, String url, String tradeNo, int businessType,
			RequestCreditCardInfo creditcard, double leftPayAmount, boolean isUseCash,
			double hotelCashCoupons, int paymentProductId) {
		try {
			PayReqEntity payReq = new PayReqEntity();
			double payAmount;
			// 使用现金
			if (isUseCash && cashCouponAmt > 0) {
				// The cash part is added only when isUseCash is set and cashCouponAmt is above
				// zero. Its currency code is the same constant as the card part's.
				CashAccount ca = new CashAccount();
				ca.setCaCurrency(4601);
				ca.setMemberCardNo(String.valueOf(UserClientUtil.getCardNo()));
				ca.setCaAmt(cashCouponAmt);
				payReq.setCa(ca);
				// For example, leftPayAmount 500 and cashCouponAmt 100 leave 400 for the card.
				payAmount = leftPayAmount - cashCouponAmt;
			}
			else {
				// hotelCashCoupons is subtracted only on this branch. With isUseCash false,
				// leftPayAmount 500 and hotelCashCoupons 50, the card is charged 450 and no cash
				// part is sent.
				payAmount = leftPayAmount - hotelCashCoupons;
			}
			// When the cash or coupon covers the whole amount, payAmount is zero or less and no
			// card part is attached.
			if (payAmount > 0) {
				String month = creditcard.getExpireMonth() + "";
				// Pads a one-digit month with a leading zero, so month 3 becomes "03".
				if (month.length() == 1) {
					month = "0" + month;
				}
				PayCreditCard cc = new PayCreditCard();
				cc.setCc_amt(PaymentUtil.doubleFormatReturnDouble(payAmount));
				cc.setCard_holder(creditcard.getHolderName());
				cc.setCc_currency(4601);
				cc.setCc_customer_service_amt(0);
				cc.setCredit_card_no(creditcard.getCreditCardNumber());
				// The expiry is sent as year, month and day, always on day 01; expireYear Y and
				// month 3 give "Y-03-01".
				String mm = creditcard.getExpireYear() + "-" + month + "-01";
				cc.setExpire_date(mm);
				cc.setId_no(creditcard.getCertificateNumber());
				// A null verify code is sent as an empty string.
				cc.setVerify_code(creditcard.getVerifyCode() == null ? ""
						: creditcard.getVerifyCode());
				cc.setId_type(creditcard.getCertificateType());
				cc.setElongCardNo(UserClientUtil.getCardNo());
				cc.setCreditCardType(creditcard.getCreditCardType().getId());
				cc.setCreditCardName(creditcard.getCreditCardType().getName());
				payReq.setCc(cc);
			}
			payReq.setCardNo(UserClientUtil.getCardNo());
			payReq.setOrder_id(orderCode);
			payReq.setPayment_product_id(paymentProductId);
			// The total is the amount before the cash or coupon deduction. The card amount above
			// is the remainder after it.
			payReq.setTotal_amt(leftPayAmount);
			payReq.setBusiness_type(String.valueOf(businessType));
			payReq.setNotify_url(url);
			payReq.setTrade_no(tradeNo);
			context.requestHttp(payReq, PaymentApi.payment_pay, StringResponse.class, true);
		}
		catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestPayProds():" + e.getMessage());
			}
			PaymentUtil.showInfo(context,
					context.getString(R.string.payment_get_paymethod_error));
		}
	}

	@Deprecated
	public static void requestPay(BaseNetActivity<IResponse<?>> context, String orderCode,
			double cashCouponAmt, String url, String tradeNo, int businessType,
			CreditCardInfo creditcard, double leftPayAmount, boolean isUseCash,
			double hotelCashCoupons, int paymentProductId) {}

	/**
	 * <p>
	 * 传递支付类型常量
	 * 
	 * @param intent
	 */
	public static int getPayTypeUtil(Intent intent) {
		// An explicit "type" extra wins, and only the value -1 counts as absent.
		int payType = intent.getIntExtra("type", -1);
		if (payType != -1) {
			return payType;
		}
		// Falls back to mapping the "bizType" extra. 1001 and 1005 both give 1, and 1022 gives 4.
		int frombizType = intent.getIntExtra("bizType", -1);
		// 当前业务类型
		switch (frombizType) {
		case 1022:
			payType = 4;
			break;
		case 1001:
		case 1005:
			payType = 1;
			break;
		case 1006:
			payType = 2;
			break;
		case 1003:
			payType = 3;
			break;
		case 1002:
			payType = 0;
			break;
		}
		// A missing or unlisted bizType leaves payType at -1, which is returned.
		return payType;
	}

	/**
	 * Looks the name up exactly in bankNameIconMap, with no partial match. An unknown name, such
	 * as a spelling not listed, gets the default bank drawable.
	 */
	public static Integer getBankResId(String bankname) {
		Object obj = bankNameIconMap.get(bankname);
		if (obj != null && obj instanceof Integer) {
			return (Integer) obj;
		}
		else {
			return R.drawable.payment_bank_default;
		}
	}

	/**
	 * Exact lookup by numeric id. Ids absent from bankIdIconMap, such as 12 or 13, get the default
	 * drawable.
	 */
	public static Integer getBankResId(Integer bankId) {
		Object obj = bankIdIconMap.get(bankId);
		if (obj != null && obj instanceof Integer) {
			return (Integer) obj;
		}
		else {
			return R.drawable.payment_bank_default;
		}
	}

	/**
	 * The id is the string form used by bankResouce. An unknown id gets the default drawable.
	 */
	public static Integer getBankIconById(String bankId) {
		Map<String, Object> info = bankResouce.get(bankId);
		if (info != null) {
			Object obj = info.get(bankIcon);
			// Ids 12 and 13 store -1, which is an Integer, so -1 is returned for them rather than
			// the default drawable.
			if (obj != null && obj instanceof Integer) {
				return (Integer) obj;
			}
		}
		return R.drawable.payment_bank_default;
	}

	/**
	 * Returns an empty string for an unknown id, never null.
	 */
	public static String getBankNameById(String bankId) {
		Map<String, Object> info = bankResouce.get(bankId);
		if (info != null) {
			Object obj = info.get(bankName);
			if (obj != null && obj instanceof String) {
				return (String) obj;
			}
		}
		return "";
	}

	/**
	 * The names map to drawables only. The id for a name comes from bankNameIdMap.
	 */
	private static void initBankIconData() {
		if (bankNameIconMap == null) {
			bankNameIconMap = new HashMap<String, Integer>();
		}
		bankNameIconMap.put("招商银行", R.drawable.payment_bank_zhaoshang);
		bankNameIconMap.put("中国建设银行", R.drawable.payment_bank_jianshe);
		// A short name is added beside the long one, so "建设银行" and "中国建设银行" resolve to the same
		// icon.
		bankNameIconMap.put("建设银行", R.drawable.payment_bank_jianshe);
		bankNameIconMap.put("中国工商银行", R.drawable.payment_bank_gongshang);
		bankNameIconMap.put("工商银行", R.drawable.payment_bank_gongshang);
		bankNameIconMap.put("中国银行", R.drawable.payment_bank_zhongguo);
		bankNameIconMap.put("交通银行", R.drawable.payment_bank_jiaotong);
		bankNameIconMap.put("中信银行", R.drawable.payment_bank_zhongxin);
		bankNameIconMap.put("广发银行", R.drawable.payment_bank_guangfa);
		bankNameIconMap.put("中国民生银行", R.drawable.payment_bank_minsheng);
		bankNameIconMap.put("民生银行", R.drawable.payment_bank_minsheng);
		bankNameIconMap.put("兴业银行", R.drawable.payment_bank_xingye);
		bankNameIconMap.put("上海浦东发展银行", R.drawable.payment_bank_shanghaipudong);
		bankNameIconMap.put("浦发银行", R.drawable.payment_bank_shanghaipudong);
		bankNameIconMap.put("中国光大银行", R.drawable.payment_bank_guangda);
		bankNameIconMap.put("光大银行", R.drawable.payment_bank_guangda);
		bankNameIconMap.put("中国农业银行", R.drawable.payment_bank_nongye);
		bankNameIconMap.put("平安银行", R.drawable.payment_bank_pingan);
		bankNameIconMap.put("深圳发展银行", R.drawable.payment_bank_shenfazhan);
		bankNameIconMap.put("北京银行", R.drawable.payment_bank_beijing);
		bankNameIconMap.put("上海银行", R.drawable.payment_bank_shanghai);
		bankNameIconMap.put("华夏银行", R.drawable.payment_bank_huaxia);
		bankNameIconMap.put("中国邮政储蓄银行", R.drawable.payment_bank_youzheng);
		bankNameIconMap.put("宁波银行", R.drawable.payment_bank_ningbo);
		bankNameIconMap.put("花旗银行", R.drawable.payment_bank_huaqi);
	}

	/**
	 * Ids run 1 to 10 and 21 to 30. Ids 11 to 20 are absent, so they fall back to the default
	 * drawable.
	 */
	private static void initBankIconData2() {
		if (bankIdIconMap == null) {
			bankIdIconMap = new HashMap<Integer, Integer>();
		}
		bankIdIconMap.put(1, R.drawable.payment_bank_zhaoshang);
		bankIdIconMap.put(2, R.drawable.payment_bank_zhongguo);
		bankIdIconMap.put(3, R.drawable.payment_bank_gongshang);
		bankIdIconMap.put(4, R.drawable.payment_bank_jianshe);
		bankIdIconMap.put(5, R.drawable.payment_bank_zhongxin);
		bankIdIconMap.put(6, R.drawable.payment_bank_guangfa);
		bankIdIconMap.put(7, R.drawable.payment_bank_shenfazhan);
		bankIdIconMap.put(8, R.drawable.payment_bank_xingye);
		bankIdIconMap.put(9, R.drawable.payment_bank_guangda);
		bankIdIconMap.put(10, R.drawable.payment_bank_jiaotong);
		bankIdIconMap.put(21, R.drawable.payment_bank_minsheng);
		bankIdIconMap.put(22, R.drawable.payment_bank_shanghaipudong);
		bankIdIconMap.put(23, R.drawable.payment_bank_pingan);
		bankIdIconMap.put(24, R.drawable.payment_bank_beijing);
		bankIdIconMap.put(25, R.drawable.payment_bank_huaxia);
		bankIdIconMap.put(26, R.drawable.payment_bank_shanghai);
		bankIdIconMap.put(27, R.drawable.payment_bank_youzheng);
		bankIdIconMap.put(28, R.drawable.payment_bank_nongye);
		bankIdIconMap.put(29, R.drawable.payment_bank_ningbo);
		bankIdIconMap.put(30, R.drawable.payment_bank_huaqi);
	}

	/**
	 * Stores ids as strings matching the keys of bankResouce. Only long names are present, so a
	 * short name such as "建设银行" has no id here.
	 */
	private static void initBankIconData3() {
		if (bankNameIdMap == null) {
			bankNameIdMap = new HashMap<String, String>();
		}
		bankNameIdMap.put("招商银行", "1");
		bankNameIdMap.put("中国建设银行", "4");
		bankNameIdMap.put("中国工商银行", "3");
		bankNameIdMap.put("中国银行", "2");
		bankNameIdMap.put("交通银行", "10");
		bankNameIdMap.put("中信银行", "5");
		bankNameIdMap.put("广发银行", "6");
		bankNameIdMap.put("中国民生银行", "21");
		bankNameIdMap.put("兴业银行", "8");
		bankNameIdMap.put("上海浦东发展银行", "22");
		bankNameIdMap.put("中国光大银行", "9");
		bankNameIdMap.put("中国农业银行", "28");
		bankNameIdMap.put("平安银行", "23");
		bankNameIdMap.put("深圳发展银行", "7");
		bankNameIdMap.put("北京银行", "24");
		bankNameIdMap.put("上海银行", "26");
		bankNameIdMap.put("华夏银行", "25");
		bankNameIdMap.put("中国邮政储蓄银行", "27");
		bankNameIdMap.put("宁波银行", "29");
		bankNameIdMap.put("花旗银行", "30");
	}

	/**
	 * Unlike the map lookups, this matches by substring, in the order written, and the first match
	 * wins. bankName must not be null because contains is called on it. A name that matches
	 * nothing hides the image instead of showing a default.
	 */
	public static void setBankIcon(ImageView bankIconImg, String bankName) {
		bankIconImg.setVisibility(View.VISIBLE);
		if (bankName.contains("招商")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_zhaoshang);
		}
		else if (bankName.contains("建设")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_jianshe);
		}
		else if (bankName.contains("工商")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_gongshang);
		}
		else if (bankName.contains("中国银行")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_zhongguo);
		}
		else if (bankName.contains("交通")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_jiaotong);
		}
		else if (bankName.contains("中信")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_zhongxin);
		}
		else if (bankName.contains("广发") || bankName.contains("广东发展")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_guangfa);
		}
		else if (bankName.contains("民生")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_minsheng);
		}
		else if (bankName.contains("兴业")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_xingye);
		}
		else if (bankName.contains("上海浦东发展银行") || bankName.contains("浦发")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_shanghaipudong);
		}
		else if (bankName.contains("光大")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_guangda);
		}
		else if (bankName.contains("农业")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_nongye);
		}
		else if (bankName.contains("平安")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_pingan);
		}
		else if (bankName.contains("深圳发展银行")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_shenfazhan);
		}
		else if (bankName.contains("北京银行")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_beijing);
		}
		else if (bankName.contains("上海银行")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_shanghai);
		}
		else if (bankName.contains("华夏")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_huaxia);
		}
		else if (bankName.contains("中国邮政储蓄")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_youzheng);
		}
		else if (bankName.contains("宁波银行")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_ningbo);
		}
		else if (bankName.contains("花旗银行")) {
			bankIconImg.setBackgroundResource(R.drawable.payment_bank_huaqi);
		}
		else {
			// GONE removes the view from layout as well as hiding it. A later call with a known
			// name sets it back to VISIBLE first.
			bankIconImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Each id gets its own fresh inner map, so entries are never shared between ids.
	 */
	private static void initBankResouce() {
		if (bankResouce == null) {
			bankResouce = new HashMap<String, Map<String, Object>>();
		}
		Map<String, Object> info1 = new HashMap<String, Object>();
		info1.put(bankName, "招商银行");
		info1.put(bankIcon, R.drawable.payment_bank_zhaoshang);
		bankResouce.put("1", info1);

		Map<String, Object> info2 = new HashMap<String, Object>();
		info2.put(bankName, "中国银行");
		info2.put(bankIcon, R.drawable.payment_bank_zhongguo);
		bankResouce.put("2", info2);

		Map<String, Object> info3 = new HashMap<String, Object>();
		info3.put(bankName, "工商银行");
		info3.put(bankIcon, R.drawable.payment_bank_gongshang);
		bankResouce.put("3", info3);

		Map<String, Object> info4 = new HashMap<String, Object>();
		info4.put(bankName, "建设银行");
		info4.put(bankIcon, R.drawable.payment_bank_jianshe);
		bankResouce.put("4", info4);

		Map<String, Object> info5 = new HashMap<String, Object>();
		info5.put(bankName, "中信银行");
		info5.put(bankIcon, R.drawable.payment_bank_zhongxin);
		bankResouce.put("5", info5);

		Map<String, Object> info6 = new HashMap<String, Object>();
		info6.put(bankName, "广发银行");
		info6.put(bankIcon, R.drawable.payment_bank_guangfa);
		bankResouce.put("6", info6);

		Map<String, Object> info7 = new HashMap<String, Object>();
		info7.put(bankName, "深圳发展银行");
		info7.put(bankIcon, R.drawable.payment_bank_shenfazhan);
		bankResouce.put("7", info7);

		Map<String, Object> info8 = new HashMap<String, Object>();
		info8.put(bankName, "兴业银行");
		info8.put(bankIcon, R.drawable.payment_bank_xingye);
		bankResouce.put("8", info8);

		Map<String, Object> info9 = new HashMap<String, Object>();
		info9.put(bankName, "光大银行");
		info9.put(bankIcon, R.drawable.payment_bank_guangda);
		bankResouce.put("9", info9);

		Map<String, Object> info10 = new HashMap<String, Object>();
		info10.put(bankName, "交通银行");
		info10.put(bankIcon, R.drawable.payment_bank_jiaotong);
		bankResouce.put("10", info10);

		// The only entries with an icon of -1 rather than a drawable. getBankIconById returns that
		// -1 as is.
		Map<String, Object> info12 = new HashMap<String, Object>();
		info12.put(bankName, "万事达卡");
		info12.put(bankIcon, -1);
		bankResouce.put("12", info12);

		Map<String, Object> info13 = new HashMap<String, Object>();
		info13.put(bankName, "美国运通卡");
		info13.put(bankIcon, -1);
		bankResouce.put("13", info13);

		Map<String, Object> info21 = new HashMap<String, Object>();
		info21.put(bankName, "民生银行");
		info21.put(bankIcon, R.drawable.payment_bank_minsheng);
		bankResouce.put("21", info21);

		Map<String, Object> info22 = new HashMap<String, Object>();
		info22.put(bankName, "浦发银行");
		info22.put(bankIcon, R.drawable.payment_bank_shanghaipudong);
		bankResouce.put("22", info22);

		Map<String, Object> info23 = new HashMap<String, Object>();
		info23.put(bankName, "平安银行");
		info23.put(bankIcon, R.drawable.payment_bank_pingan);
		bankResouce.put("23", info23);

		Map<String, Object> info24 = new HashMap<String, Object>();
		info24.put(bankName, "北京银行");
		info24.put(bankIcon, R.drawable.payment_bank_beijing);
		bankResouce.put("24", info24);

		Map<String, Object> info25 = new HashMap<String, Object>();
		info25.put(bankName, "华夏银行");
		info25.put(bankIcon, R.drawable.payment_bank_huaxia);
		bankResouce.put("25", info25);

		Map<String, Object> info26 = new HashMap<String, Object>();
		info26.put(bankName, "上海银行");
		info26.put(bankIcon, R.drawable.payment_bank_shanghai);
		bankResouce.put("26", info26);

		Map<String, Object> info27 = new HashMap<String, Object>();
		info27.put(bankName, "中国邮政储蓄银行");
		info27.put(bankIcon, R.drawable.payment_bank_youzheng);
		bankResouce.put("27", info27);

		Map<String, Object> info28 = new HashMap<String, Object>();
		info28.put(bankName, "农业银行");
		info28.put(bankIcon, R.drawable.payment_bank_nongye);
		bankResouce.put("28", info28);

		Map<String, Object> info29 = new HashMap<String, Object>();
		info29.put(bankName, "宁波银行");
		info29.put(bankIcon, R.drawable.payment_bank_ningbo);
		bankResouce.put("29", info29);

		Map<String, Object> info30 = new HashMap<String, Object>();
		info30.put(bankName, "花旗银行");
		info30.put(bankIcon, R.drawable.payment_bank_huaqi);
		bankResouce.put("30", info30);
	}

	/**
	 * Returns a map with two arrays of equal length under "defaul_bank_names" and
	 * "defaul_bank_ids"; index i of one belongs to index i of the other. If bankNameIdMap is
	 * empty, the map comes back empty without those keys.
	 */
	public static Map<String, String[]> getDefaultBankNamesAndIds() {
		Map<String, String[]> result = new HashMap<String, String[]>();
		if (bankNameIdMap != null && bankNameIdMap.size() > 0) {
			Set<String> keys = bankNameIdMap.keySet();
			String[] defaultBankNamesArray = new String[keys.size()];
			String[] defaultBankIdsArray = new String[keys.size()];
			int i = 0;
			// Both arrays are filled in the same pass, which keeps them aligned. The order follows
			// HashMap iteration, not the order in initBankIconData3.
			for (String key : keys) {
				defaultBankNamesArray[i] = key;
				defaultBankIdsArray[i] = bankNameIdMap.get(key);
				i++;
			}
			result.put("defaul_bank_names", defaultBankNamesArray);
			result.put("defaul_bank_ids", defaultBankIdsArray);
		}
		return result;
	}

	/**
	 * Checks in three stages and shows the first failure's text. The stages are emptiness, the
	 * ElongValidator pattern, then StringUtils.iDCardValidate, whose non-empty return is shown as
	 * the message. It returns true only when all three pass.
	 */
	public static boolean validIDInfomation(Activity activity, String identityCode) {
		if (PaymentUtil.isEmptyString(identityCode)) {
			PaymentUtil.showInfo(activity, "身份证号码不能为空");
			return false;
		}
		else if (!ElongValidator.personIdValidation(identityCode)) {
			PaymentUtil.showInfo(activity, "身份证格式不正确");
			return false;
		}
		else {
			// Only reached when the first two checks pass.
			boolean flag = true;
			String errorInfo = StringUtils.iDCardValidate(identityCode);
			if (StringUtils.isNotEmpty(errorInfo)) {
				flag = false;
				PaymentUtil.showInfo(activity, errorInfo);
			}
			return flag;
		}
	}

	/**
	 * Unlike the other request methods, this one has no try/catch, so any exception from building
	 * or sending reaches the caller.
	 */
	public static void requestVerifyBankCardNum(BaseNetActivity<IResponse<?>> context,
			int bizType, int channelType, int Language, String bankcardNo,
			String cardNo, long cardHistoryId, int cardHistoryType) {

		VerifyCreditCardForNewReq req = new VerifyCreditCardForNewReq();
		req.setBizType(bizType);
		req.setChannelType(channelType);
		req.setLanguage(Language);
		req.setBankcardNo(bankcardNo);
		req.setCardNo(cardNo);
		req.setCardHistoryId(cardHistoryId);
		req.setCardHistoryType(cardHistoryType);
		context.requestHttp(req, PaymentApi.payment_VerifyCreditCardForNew, StringResponse.class, true);
	}

}
