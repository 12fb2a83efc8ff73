/*
 * Checks the QQ client before offering QQ wallet payment, one check for installation and one for
 * pay support. Each check gets an IOpenApi for the configured QQ app id and returns false if that
 * object fails PaymentUtil.isEmptyString.
 */
package com.velralio.payment.paymethod.qqpay;

import android.content.Context;

import com.velralio.payment.PaymentConfig;
import com.velralio.payment.utils.PaymentUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

/**
 * QQ客户端工具类
 * 
 */
public class QQClientPayUtil {

	/**
	 * 判断是否安装QQ客户端
	 * 
	 * @param context
	 * @return true 已安装
	 */
	public static boolean isMqqInstalled(Context context){
		IOpenApi openApi = OpenApiFactory.getInstance(context, PaymentConfig.QQ_APPID);
		// The && stops evaluation, so the API is never called on an object that failed the check.
		return !PaymentUtil.isEmptyString(openApi) && openApi.isMobileQQInstalled();
	}
	
	/**
	 * 判断是否QQ客户端支持QQ支付
	 * 
	 * @param context
	 * @return true 支持
	 */
	public static boolean isMqqSupportPay(Context context){
		IOpenApi openApi = OpenApiFactory.getInstance(context, PaymentConfig.QQ_APPID);
		// Asks the client whether it supports the "pay" API, which isMqqInstalled does not check.
		return !PaymentUtil.isEmptyString(openApi) && openApi.isMobileQQSupportApi("pay");
	}
	
}
