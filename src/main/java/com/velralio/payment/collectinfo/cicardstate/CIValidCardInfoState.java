/*
 * Validates the holder name, expiry and CVV fields inherited from CIBaseCardState. Each method
 * shows a message and returns false when its field fails; when it passes, it stores the checked
 * value in a protected field for subclasses to send.
 */
package com.velralio.payment.collectinfo.cicardstate;

import com.dp.android.elong.R;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.utils.PaymentUtil;

/**
 * 
 * 验证信用卡信息, 验证持卡人、过期时间、验证码
 *
 */
public class CIValidCardInfoState extends CIBaseCardState {
	
	/**
	 * Each holds a value only after its valid method has returned true; until then it is null.
	 */
	protected String cardHolder, verifyCode, expireDateStr;
	
	public CIValidCardInfoState(BaseActivity paymentActivity) {
		super(paymentActivity);
	}
	
	/** 验证持卡人信息
	 */
	protected boolean validHolderInfo(){
		String holder = cr_holder_name.getText().toString();
		if(PaymentUtil.isEmptyString(holder)){
			PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pl_input_holder_name));
			return false;
		}
		int HolderLength = holder.length();
		// Length is counted in chars: "Li" passes with 2, and a 21-char name fails.
		boolean isconform = HolderLength>=2 && HolderLength<=20 ;
		if (!isconform) {
			PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_holdername_format));
			return false;
		}
		this.cardHolder = holder;
		return true;
	}
	
	public boolean validExpireDate(){
		String expiretime = this.common_newcreditcard_expire_time.getText().toString();
		if(PaymentUtil.isEmptyString(expiretime)){
			PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_choose_validity));
			return false;
		}
		// The text field is checked only for emptiness; the stored date is built from expireYear
		// and expireMonth. A month of 3 is padded to "03", giving year + "-03".
		String MonthStr = String.valueOf(expireMonth);
		if(MonthStr.length()==1){
			MonthStr = "0"+MonthStr;
		}
		expireDateStr = expireYear+"-"+MonthStr;
		return true;
	}

	/**
	 * 验证cvv
	 */
	public boolean validCvv(){
		String cvv = cvvEdit.getText().toString();
		if(PaymentUtil.isEmptyString(cvv)){
			PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_input_idcode));
			return false;
		}
		// Accepts 3 or 4 characters, so "12" and "12345" fail; the characters are not checked to
		// be digits.
		if(cvv.length()<3 || cvv.length()>4){
			PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_identifying_code_liiegal));
			return false;
		}
		this.verifyCode = cvv;
		return true;
	}
	
}
