/*
 * Maps each supported payment method to how it is shown. getTypeInfo builds a new map on every
 * call with a "resourceId" drawable for every constant, plus a Chinese "name" only for the wallet
 * and card-category types, so callers must cope with a missing "name" key.
 */
package com.velralio.payment.paymethod.pay;

import com.dp.android.elong.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式类型
 * 
 */
public enum PayMethodType implements Serializable {

	@SuppressWarnings("unused")
	WEIXIN,	//微信支付

	@SuppressWarnings("unused")
	ALIPAY,	//支付宝支付

	@SuppressWarnings("unused")
	CREDIT,	//信用卡支付

	@SuppressWarnings("unused")
	DEBIT,	//储蓄卡支付

	@SuppressWarnings("unused")
	BANKCARD, //  选卡支付

	@SuppressWarnings("unused")
	WXSHAREPAY, //微信朋友代付
	
	@SuppressWarnings("unused")
	QQPAY, //QQ钱包支付
	
	@SuppressWarnings("unused")
	AE, // 美国运通卡

	@SuppressWarnings("unused")
	DINERS, // 大莱卡

	@SuppressWarnings("unused")
	DISCOVER, // 发现卡

	@SuppressWarnings("unused")
	JCB, // JCB卡
	
	@SuppressWarnings("unused")
	MASTER, // 万事达卡

	@SuppressWarnings("unused")
	UNIONPAY, //银联交易

	@SuppressWarnings("unused")
	VISA, // 维萨信用卡

	@SuppressWarnings("unused")
	DEFAULTBANK;// 默认卡
	
	
	private static final long serialVersionUID = 1234567890l;
	
	/**
	 * 获取支付方式对应的名称和资源ID
	 * 
	 * @return 包含name和resourceId的Map
	 */
	public Map<String, Object> getTypeInfo(){
		// A fresh HashMap per call, so callers may change the returned map without affecting other
		// callers.
		Map<String, Object> result = new HashMap<String, Object>();
		
		switch (this) {
		
		// 微信支付
		case WEIXIN:
			result.put("name", "微信支付");
			result.put("resourceId", R.drawable.payment_pay_weixin);
			break;
			
		// 支付宝支付
		case ALIPAY:
			result.put("name", "支付宝支付");
			result.put("resourceId", R.drawable.payment_pay_ali_client);
			break;
			
		// 信用卡支付
		case CREDIT:
			result.put("name", "信用卡支付");
			result.put("resourceId", R.drawable.payment_pay_credit_card);
			break;
			
		// 储蓄卡支付
		case DEBIT:
			result.put("name", "储蓄卡支付");
			result.put("resourceId", R.drawable.payment_pay_quick);
			break;
			
		// 微信朋友代付
		case WXSHAREPAY:
			result.put("name", "微信朋友代付");
			result.put("resourceId", R.drawable.payment_share_pay);
			break;
			
		// QQ钱包支付
		case QQPAY:
			result.put("name", "QQ钱包支付");
			result.put("resourceId", R.drawable.payment_qq_pay);
			break;
			
		// 美国运通卡
		case AE:
			// The card brands from here down to VISA put only "resourceId", so get("name") returns
			// null for them.
			result.put("resourceId", R.drawable.payment_aexp);
			break;
			
		// 大莱卡
		case DINERS:
			result.put("resourceId", R.drawable.payment_diners);
			break;
		
		// 发现卡
		case DISCOVER:
			result.put("resourceId", R.drawable.payment_discover);
			break;
			
		// JCB信用卡
		case JCB:
			result.put("resourceId", R.drawable.payment_jcb);
			break;
			
		// Master信用卡
		case MASTER:
			result.put("resourceId", R.drawable.payment_mastercard);
			break;
			
		// 银联交易
		case UNIONPAY:
			result.put("resourceId", R.drawable.payment_unionpay);
			break;
			
		// VISA信用卡
		case VISA:
			result.put("resourceId", R.drawable.payment_visa);
			break;
			
		// Reached by BANKCARD and DEFAULTBANK, the two constants with no case of their own; both
		// get the default bank icon and no name.
		default:
			result.put("resourceId", R.drawable.payment_ci_defaultbank);
			break;
			
		}
		
		return result;
	}
	
}
