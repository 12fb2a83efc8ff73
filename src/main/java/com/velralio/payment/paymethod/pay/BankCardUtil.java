/*
 * Holds static helpers that turn payment-screen input and stored card records into network
 * requests and display strings. Each request method fills one request object and hands it to the
 * activity's requestHttp with a StringResponse type, so the reply goes back to that activity. Most
 * of them wrap the work in a try block, so any exception becomes a localized error message on the
 * activity instead of a request. The ID-type table is filled once when the class loads and is only
 * read after that, by getIdType and convert2PayCardInfo.
 */
package com.velralio.payment.paymethod.pay;

import android.util.Log;
import android.widget.EditText;

import com.dp.android.elong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.base.PaymentConstants;
import com.velralio.payment.entity.Bankcard;
import com.velralio.payment.entity.CashAccount;
import com.velralio.payment.entity.CreditCardInfo;
import com.velralio.payment.entity.PayFastCard;
import com.velralio.payment.entity.PaymentProductAttribute;
import com.velralio.payment.entity.RequestCreditCardInfo;
import com.velralio.payment.entity.ValidCreditCardReq;
import com.velralio.payment.entity.VerifyCreditCardForNewResponse;
import com.velralio.payment.entity.VerifyCreditCardReq;
import com.velralio.payment.entity.request.BankcardHistoryReqeust;
import com.velralio.payment.entity.request.QuickPayGetMsgRequest;
import com.velralio.payment.entity.request.QuickPayRequest;
import com.velralio.payment.entity.request.VerifyCreditCardForNewReq;
import com.velralio.payment.extraction.PaymentDataBus;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

import java.util.HashMap;

public class BankCardUtil {
	private static final String TAG = "BankCardUtil";
	/**
	 * Maps certificate type names to the integer codes sent in requests. It is filled in the
	 * static block below.
	 */
	private static HashMap<String, Integer> IdTypeMaps;

	static {
		if (IdTypeMaps == null) {
			IdTypeMaps = new HashMap<String, Integer>();
		}
		IdTypeMaps.clear();
		IdTypeMaps.put("IDCard", 0);
		IdTypeMaps.put("Officer", 1);
		IdTypeMaps.put("HuiXiang", 2);
		IdTypeMaps.put("GangAoPassport", 3);
		IdTypeMaps.put("Passport", 4);
		IdTypeMaps.put("Stay", 5);
		IdTypeMaps.put("Others", 6);
		IdTypeMaps.put("Taiwaner", 7);
		IdTypeMaps.put("TaiwanPass", 8);
		IdTypeMaps.put("Unknown", 9);
	}

	/**
	 * Removes every space from the field text, then encrypts and encodes the digits. For example,
	 * "6222 0200" becomes "62220200" before encryption.
	 */
	public static String getCreditcardNumber(EditText mEdit) {
		String frontNo = mEdit.getText().toString();
		StringBuffer sb = new StringBuffer(frontNo);

		// The index moves on only when nothing was deleted, because deleting shifts the next
		// character into position i.
		for (int i = 0; i < sb.length();) {
			if (sb.charAt(i) == ' ') {
				sb.deleteCharAt(i);
			} else {
				i++;
			}
		}
		return PaymentUtil.encryptAndEncoding(sb.toString());
	}

	/**
	 * Asks for the saved bank cards of the signed-in member for the given business type. The reply
	 * goes to the activity through requestHttp. If building the request throws, the user sees the
	 * card-list error text instead.
	 */
	public static void getBankcardHistory(BaseNetActivity<IResponse<?>> activity, int bizType) {
		try {
			BankcardHistoryReqeust historyRequest = new BankcardHistoryReqeust();
			historyRequest.memberSource = 0;
			historyRequest.channelType = PaymentConstants.CHANNEL_TYPE;
			historyRequest.language = 7801;
			historyRequest.cardNo = String.valueOf(UserClientUtil.getCardNo());
			historyRequest.bizType = bizType;
			activity.requestHttp(historyRequest, PaymentApi.payment_get_bankcard_history, StringResponse.class, true);
		} catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestCreditCardList():" + e.getMessage());
			}
			PaymentUtil.showInfo(activity, activity.getString(R.string.payment_get_cardlist_error));
		}
	}

	/**
	 * Builds the request with no try block, so any exception here reaches the caller. cardNo is
	 * the bank card number and elongCardNo is the member card number.
	 */
	public static void requestVerifyBankCardNum(BaseNetActivity<IResponse<?>> activity, int bizType, int channelType,
			int language, String cardNo, String elongCardNo, long historyCardId, int cardHistoryType) {
		VerifyCreditCardForNewReq req = new VerifyCreditCardForNewReq();
		req.setBizType(bizType);
		req.setChannelType(channelType);
		req.setLanguage(language);
		req.setBankcardNo(cardNo);
		req.setCardNo(elongCardNo);
		req.setCardHistoryId(historyCardId);
		req.setCardHistoryType(cardHistoryType);
		activity.requestHttp(req, PaymentApi.payment_VerifyCreditCardForNew, StringResponse.class, true);
	}

	/**
	 * Does nothing when lastNum is empty: no request is sent and no message is shown. The stored
	 * card number is decrypted so its first 12 characters can be sent with the four digits the
	 * user typed.
	 */
	public static void requestVerifyLastFourNum(BaseNetActivity<IResponse<?>> activity, int bizType,
			RequestCreditCardInfo card, String lastNum) {
		if(PaymentUtil.isEmptyString(lastNum)) {
			return;
		}

		try {
			ValidCreditCardReq req = new ValidCreditCardReq();
			req.setCreditCardHistoryId(card.Id);
			req.setBusinessType(String.valueOf(bizType));
			req.setMemberCardNo(String.valueOf(UserClientUtil.getCardNo()));
			String realNumber = PaymentUtil.decodingAndDecrypt(card.CreditCardNumber);
			// Throws if the decrypted number has fewer than 12 characters. The catch below turns
			// that into the verify-card error message.
			req.setFirstTwelveNum(realNumber.substring(0, 12));
			req.setLastFourNum(lastNum);
			req.setCardType(String.valueOf(1));
			req.setCreditCardTypeId(card.CreditCardType.Id);
			activity.requestHttp(req, PaymentApi.payment_ValidCreditCard, StringResponse.class, true);
		} catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestVerifyLastFourNum():" + e.getMessage());
			}
			PaymentUtil.showInfo(activity, activity.getString(R.string.payment_get_verifycard_error));
		}
	}

	/**
	 * Unlike requestVerifyLastFourNum, this sends the stored CreditCardNumber exactly as held,
	 * without decrypting it. The card history type is always sent as 0.
	 */
	public static void requestVerifyCVVCode(BaseNetActivity<IResponse<?>> activity, RequestCreditCardInfo card,
			String cvvCode, int bizType) {
		try {
			VerifyCreditCardReq req = new VerifyCreditCardReq();
			req.setCreditCardCategory(Integer.valueOf(card.CreditCardType.getId()));
			req.setCreditCardNo(card.CreditCardNumber);
			req.setVerifyCode(cvvCode);
			req.setBankCardType(card.BankCardType);
			req.setCardHistoryType(0);
			activity.requestHttp(req, PaymentApi.payment_verifyCreditCard, StringResponse.class, true);
		} catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "requestVerifyCVVCode():" + e.getMessage());
			}
			PaymentUtil.showInfo(activity, activity.getString(R.string.payment_get_verifycard_error));
		}
	}

	/**
	 * Builds a response with validResult set to 1 without any network call. Card category and bank
	 * card type come from the Bankcard, and the product ids and every need/support flag come from
	 * the product attribute.
	 */
	public static VerifyCreditCardForNewResponse convertProductAttribute2ValidResponse(PaymentProductAttribute card,
			Bankcard bankcard) {
		VerifyCreditCardForNewResponse response = new VerifyCreditCardForNewResponse();
		response.setValidResult(1);
		response.setCardCategoryId(bankcard.getCardCategoryId());
		response.setBankcardType(bankcard.getBankcardType());
		response.setPaymentProductId(card.getPaymentProductId());
		response.setPaymentTypeId(card.getPaymentTypeId());
		response.setPaymentTagsId(card.getPaymentTagsId());
		response.setProductCode(card.getProductCode());
		response.setProductSubCode(card.getProductSubCode());
		response.setNeedCvv(card.getNeedCvv());
		response.setNeedCertificateNo(card.getNeedCertificateNo());
		response.setNeedCardHolders(card.getNeedCardHolders());
		response.setNeedExpireDate(card.getNeedExpireDate());
		response.setSupportCa(card.getSupportCa());
		response.setNeedCardHoldersPhone(card.getNeedCardholdersPhone());

		return response;
	}

	/**
	 * Inserts a space after every fourth character, including the last group. For example,
	 * "12345678" becomes "1234 5678 " with a trailing space. Null or empty input is returned
	 * unchanged.
	 */
	public static String showMarkStr(String cardNo) {
		if (PaymentUtil.isEmptyString(cardNo)) {
			return cardNo;
		} else {
			if (cardNo.length() > 0) {
				StringBuilder builder = new StringBuilder();
				char[] arr = cardNo.toCharArray();
				for (int i = 0; i < arr.length; i++) {
					builder.append(arr[i]);
					if ((i + 1) % 4 == 0) {
						builder.append(' ');
					}
				}
				return builder.toString();
			} else {
				return cardNo;
			}
		}
	}

	/**
	 * Names missing from the table, including null, give 0, the same code as "IDCard".
	 */
	public static int getIdType(String typeName) {
		int id = 0;
		if (IdTypeMaps.containsKey(typeName)) {
			id = IdTypeMaps.get(typeName);
		}
		return id;
	}

	/**
	 * A bankcardType of 2 reads the debit name table. Every other value reads the credit table.
	 * Both are keyed by cardCategoryId.
	 */
	public static String getBankName(PaymentDataBus dataBus, int cardCategoryId, int bankcardType) {
		if (bankcardType == 2) {
			return dataBus.getBankNamesDebit().get(cardCategoryId);
		} else {
			return dataBus.getBankNamesCredit().get(cardCategoryId);
		}
	}

	/**
	 * Asks for an SMS verification code for a quick payment. The amount sent is what is left after
	 * cash or discount is taken off. A null expireMonth throws at the length check, and the catch
	 * turns that into the verify-code error message.
	 */
	public static void getQuickPayGetMsgRequest(BaseNetActivity<IResponse<?>> activity, String businessType,
			String tradeNo, String orderId, double amt, String productCode, String productSubCode, long elongCardNo,
			long cardHistoryId, int currency, String bankCardNo, String cardHolder, String expireYear,
			String expireMonth, String smsMobile, String smsVerify, int idType, String idNo, boolean isCashUsed,
			double cash, double discount) {
		try {
			// Pads a one-digit month so the date reads year-MM-01. For example, month "3" becomes
			// "03".
			if (expireMonth.length() == 1) {
				expireMonth = "0" + expireMonth;
			}
			String expireDate;
			if (expireYear != null) {
				expireDate = expireYear + '-' + expireMonth + '-' + "01";
			} else {
				expireDate = "";
			}
			double fastAmt = amt;
			// Only one deduction applies. With amt 100, cash 30 and isCashUsed, the amount is 70.
			// With cash unused and discount 5, it is 95, and the discount is ignored whenever cash
			// is applied.
			if (isCashUsed && cash > 0) {
				fastAmt = fastAmt - cash;
			} else {
				fastAmt = fastAmt - discount;
			}

			QuickPayGetMsgRequest quickPay = new QuickPayGetMsgRequest();
			quickPay.businessType = businessType;
			quickPay.tradeNo = tradeNo;
			quickPay.orderId = orderId;
			quickPay.amt = PaymentUtil.doubleFormatReturnDouble(fastAmt);
			quickPay.productCode = productCode;
			quickPay.productSubCode = productSubCode;
			quickPay.elongCardNo = elongCardNo;
			quickPay.cardHistoryId = cardHistoryId;
			// The currency argument is written into bankCardType.
			quickPay.bankCardType = currency;
			quickPay.bankCardNo = bankCardNo;
			quickPay.cardHolder = cardHolder;
			quickPay.expireDate = expireDate;
			quickPay.phoneNumber = smsMobile;
			quickPay.verifyCode = smsVerify;
			quickPay.idType = idType;
			quickPay.idNo = idNo;
			activity.requestHttp(quickPay, PaymentApi.quickpay_getmsgcode, StringResponse.class, true);
		} catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "getQuickPayGetMsgRequest():" + e.getMessage());
			}
			PaymentUtil.showInfo(activity, activity.getString(R.string.payment_get_verifycode_error));
		}
	}

	/**
	 * Builds the final quick-pay request. It can have a cash-account part, a card part, or both.
	 * total_amt always carries the full totalAmt, and the two parts carry how it is split.
	 */
	public static void getQuickPayRequest(BaseNetActivity<IResponse<?>> activity, String order_id, double cashAmt,
			String notify_url, String trade_no, int businessType, double totalAmt, boolean isAddCashUsed,
			double discount, int payment_product_id, String cardHolder, String expireYear, String expireMonth,
			String fastTradeNo, String bankCardNo, String verifyCode, int idType, String idNo, String productCode,
			String productSubCode, String smsMobile, String smsVerify, long cardHistoryId, int cardCategoryId,
			int bankCardType) {
		try {
			double fastAmt = totalAmt;
			QuickPayRequest quickPay = new QuickPayRequest();
			// When cash is used, it is added as a CashAccount for the current member card and
			// taken off the card amount. The discount is not subtracted in that case.
			if (isAddCashUsed && cashAmt > 0) {
				CashAccount account = new CashAccount();
				account.setCaAmt(cashAmt);
				account.setMemberCardNo(String.valueOf(UserClientUtil.getCardNo()));
				account.setCaCurrency(4601);
				quickPay.ca = account;
				fastAmt = fastAmt - cashAmt;
			} else {
				fastAmt = fastAmt - discount;
			}
			// The card part is attached only when money is left to charge. For example, total 100
			// with cash 100 sends only the cash account, while cash 40 leaves a card amount of 60.
			if (fastAmt > 0) {
				if (expireMonth.length() == 1) {
					expireMonth = "0" + expireMonth;
				}
				PayFastCard fast = new PayFastCard();
				fast.fastTradeNo = fastTradeNo;
				fast.fastAmt = PaymentUtil.doubleFormatReturnDouble(fastAmt);
				fast.cardHolder = cardHolder;
				fast.fastCurrency = 4601;
				fast.bankCardNo = bankCardNo;
				if (expireYear != null) {
					fast.expireDate = expireYear + '-' + expireMonth + '-' + "01";
				} else {
					fast.expireDate = "";
				}
				fast.verifyCode = verifyCode;
				fast.idType = idType;
				fast.idNo = idNo;
				fast.productCode = productCode;
				fast.productSubCode = productSubCode;
				fast.phoneNumber = smsMobile;
				fast.smsVerify = smsVerify;
				fast.elongCardNo = UserClientUtil.getCardNo();
				fast.cardHistoryId = cardHistoryId;
				fast.cardCategoryId = cardCategoryId;
				fast.bankCardType = bankCardType;
				quickPay.fast = fast;
			}
			quickPay.cardNo = UserClientUtil.getCardNo();
			quickPay.order_id = order_id;
			quickPay.payment_product_id = payment_product_id;
			quickPay.total_amt = totalAmt;
			quickPay.business_type = String.valueOf(businessType);
			quickPay.notify_url = notify_url;
			quickPay.trade_no = trade_no;

			activity.requestHttp(quickPay, PaymentApi.quickpay_pay, StringResponse.class, true);
		} catch (Exception e) {
			if (PaymentConstants.DEBUG) {
				Log.e(TAG, "getQuickPayRequest():" + e.getMessage());
			}
			PaymentUtil.showInfo(activity, activity.getString(R.string.payment_get_paymethod_error));
		}
	}

	/**
	 * Copies the card record field by field. The only conversion is the certificate type name,
	 * which becomes an integer code through getIdType, so unknown names end up as 0.
	 */
	public static RequestCreditCardInfo convert2PayCardInfo(CreditCardInfo card) {
		RequestCreditCardInfo result = new RequestCreditCardInfo();
		result.Id = card.getId();
		result.ElongCardNo = card.getElongCardNo();
		result.CreditCardType = card.getCreditCardType();
		result.CreditCardNumber = card.getCreditCardNumber();
		result.HolderName = card.getHolderName();
		result.VerifyCode = card.getVerifyCode();
		result.CertificateType = getIdType(card.getCertificateType());
		result.CertificateNumber = card.getCertificateNumber();
		result.ExpireYear = card.getExpireYear();
		result.ExpireMonth = card.getExpireMonth();
		result.IsOverdue = card.isIsOverdue();
		result.BankCardType = card.getBankCardType();
		result.CardHistoryType = card.getCardHistoryType();
		result.Mobile = card.getMobile();
		return result;
	}
}
